/*
 * Each method passes its arguments straight to the android.util.Log call of the same level. e(tag,
 * tr) also uses the throwable's toString as the message, while w(tag, tr) passes the throwable
 * alone.
 */
package com.syvetix.util;

import android.util.Log;

/**
 * Thin static wrapper over android.util.Log used by the com.syvetix classes.
 */
public final class Logger {

    /**
     * The constructor is private, so the class is only used through its static methods.
     */
    private Logger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, tr.toString(), tr);
    }
}
