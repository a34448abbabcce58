package com.syvetix.renderer;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of OpenGLSurfaceView: the engine sets itself up, resizes and draws a frame through the
 * native calls on the GL thread. SetFPS holds the frame rate by waiting out the rest of each frame's
 * time; ms_isAlive is cleared when the game quits, and no frame is drawn after that.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer {
    private static final int DEFAULT_FPS = 60;

    public static boolean ms_isAlive;

    private int m_width;
    private int m_height;
    private long m_frameInterval;
    private long m_lastFrameTime;

    public OpenGLRenderer() {
        ms_isAlive = true;
        SetFPS(DEFAULT_FPS);
    }

    public void SetSize(int width, int height) {
        m_width = width;
        m_height = height;
    }

    public int GetWidth() {
        return m_width;
    }

    public int GetHeight() {
        return m_height;
    }

    public void SetFPS(int fps) {
        m_frameInterval = 1000L / fps;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        nativeInit(m_width, m_height);
        m_lastFrameTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeResize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!ms_isAlive)
            return;

        long wait = m_lastFrameTime + m_frameInterval - SystemClock.uptimeMillis();
        if (wait > 0)
            SystemClock.sleep(wait);
        m_lastFrameTime = SystemClock.uptimeMillis();

        nativeRender();
    }

    private native static void nativeInit(int width, int height);
    private native static void nativeResize(int width, int height);
    private native static void nativeRender();
}
