package com.syvetix.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.syvetix.sensor.TouchManager;

public class OpenGLSurfaceView extends GLSurfaceView {
    private static final int OPENGLES_VERSION = 2;

    private OpenGLRenderer mRenderer;
    private TouchManager touchMgr;

    public OpenGLSurfaceView(Context context, OpenGLRenderer renderer) {
        super(context);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // The client version has to be set before setRenderer(), which starts the GL thread; the
        // native side is given the same value so both agree on OpenGL ES 2.
        setEGLContextClientVersion(OPENGLES_VERSION);
        nativeSetOpenglesVersion(OPENGLES_VERSION);

        this.mRenderer = renderer;
        setRenderer(renderer);

        touchMgr = new TouchManager();
    }

    public void SetSize(int width, int height) {
        this.mRenderer.SetSize(width, height);
    }

    public int GetWidth() {
        return this.mRenderer.GetWidth();
    }

    public int GetHeight() {
        return this.mRenderer.GetHeight();
    }

    public void SetFPS(int fps) {
        this.mRenderer.SetFPS(fps);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The handler is queued so the touch is processed on the GL thread. A null handler means
        // the event is dropped, but it still counts as consumed.
        Runnable eventHandler = touchMgr.GetTouchEventHandler(e);
        if (eventHandler != null)
            queueEvent(eventHandler);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GL thread is resumed first, so nativeResume runs on that thread once rendering can
        // continue.
        queueEvent(new Runnable() { @Override public void run() { OpenGLSurfaceView.nativeResume(); } });
    }

    @Override
    public void onPause() {
        // This is queued before super.onPause() so the native pause is handed to the GL thread
        // before that thread is paused.
        queueEvent(new Runnable() { @Override public void run() { OpenGLSurfaceView.nativePause(); } });
        super.onPause();
    }

    private native static void nativeSetOpenglesVersion(int version);
    private native static void nativeResume();
    private native static void nativePause();
}
