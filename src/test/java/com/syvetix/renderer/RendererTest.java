/*
 * Checks under Robolectric, with the native SoulCollector library loaded, that OpenGLRenderer
 * paces onDrawFrame to the rate given to SetFPS and draws nothing once the static ms_isAlive flag
 * is cleared. It also checks that TouchManager gives a handler for down, move, up and cancel
 * events and null for other actions.
 */
package com.syvetix.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.syvetix.sensor.TouchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {
    static {
        // Loaded once when the class initializes, before either test runs; if the library cannot
        // be found, class initialization fails and both tests error.
        System.loadLibrary("SoulCollector");
    }

    @Test
    public void framesAreHeldToTheFrameRateAndStopWhenTheGameQuits() {
        OpenGLRenderer renderer = new OpenGLRenderer();
        renderer.SetFPS(20);
        renderer.onSurfaceCreated(null, null);
        long start = SystemClock.uptimeMillis();
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        // At 20 fps a frame lasts 1000 / 20 = 50 ms, so two frames must take at least 2 × 50 = 100
        // ms.
        assertTrue(SystemClock.uptimeMillis() - start >= 100);

        OpenGLRenderer.ms_isAlive = false;
        long stopped = SystemClock.uptimeMillis();
        renderer.onDrawFrame(null);
        // Uptime must not move at all, so with ms_isAlive false the call has to return without any
        // frame wait.
        assertEquals("no frame once the game quit", stopped, SystemClock.uptimeMillis());
        // ms_isAlive is static and shared by every renderer: the test expects a new instance to
        // set it true again, which leaves it true for any later test.
        assertTrue("a new game view is alive", new OpenGLRenderer() != null && OpenGLRenderer.ms_isAlive);
    }

    @Test
    public void touchesGoToTheEngineAndOthersAreDropped() {
        TouchManager touches = new TouchManager();
        assertNotNull(touches.GetTouchEventHandler(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        Runnable move = touches.GetTouchEventHandler(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 6, 6, 0));
        // Running the move handler on the test thread checks that it completes without throwing.
        move.run();
        assertNotNull(touches.GetTouchEventHandler(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 6, 6, 0)));
        assertNotNull(touches.GetTouchEventHandler(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 6, 6, 0)));
        assertNull(touches.GetTouchEventHandler(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 6, 6, 0)));
        // The same null check as the hover case, written with assertFalse for ACTION_OUTSIDE.
        assertFalse(touches.GetTouchEventHandler(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 6, 6, 0)) != null);
    }
}
