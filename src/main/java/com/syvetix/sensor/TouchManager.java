package com.syvetix.sensor;

import android.view.MotionEvent;

/**
 * Turns a touch into the runnable that hands it to the engine on the GL thread. The values are read
 * from the event here, because the event is recycled before the runnable runs.
 */
public class TouchManager {

    public Runnable GetTouchEventHandler(MotionEvent e) {
        final int index = e.getActionIndex();
        final int id = e.getPointerId(index);
        final float x = e.getX(index);
        final float y = e.getY(index);

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return () -> nativeTouchesBegin(id, x, y);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return () -> nativeTouchesEnd(id, x, y);

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL: {
                // Every pointer still down moves or is cancelled together.
                final int count = e.getPointerCount();
                final int[] ids = new int[count];
                final float[] xs = new float[count];
                final float[] ys = new float[count];
                for (int i = 0; i < count; i++) {
                    ids[i] = e.getPointerId(i);
                    xs[i] = e.getX(i);
                    ys[i] = e.getY(i);
                }
                if (e.getActionMasked() == MotionEvent.ACTION_MOVE)
                    return () -> nativeTouchesMove(ids, xs, ys);
                return () -> nativeTouchesCancel(ids, xs, ys);
            }

            default:
                return null;
        }
    }

    private native static void nativeTouchesBegin(int id, float x, float y);
    private native static void nativeTouchesEnd(int id, float x, float y);
    private native static void nativeTouchesMove(int[] ids, float[] xs, float[] ys);
    private native static void nativeTouchesCancel(int[] ids, float[] xs, float[] ys);
}
