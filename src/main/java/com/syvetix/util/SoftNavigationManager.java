package com.syvetix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/**
 * State -1 means the device has hardware navigation keys and nothing is changed. State 0 shows the
 * soft navigation (the decor view gets its original flags), state 1 hides it (immersive). The
 * chosen state is kept in the "pref" preferences under "SetButtomUINavigation".
 */
public final class SoftNavigationManager {
    private static final String TAG = "SoftNavigationManager";
    private static final String PREF_NAME = "pref";
    private static final String PREF_KEY = "SetButtomUINavigation";

    public static final int STATE_HARDWARE = -1;
    public static final int STATE_SHOWN = 0;
    public static final int STATE_HIDDEN = 1;

    private static Window m_window;
    private static int m_state = STATE_HARDWARE;
    private static int m_originalFlags;
    private static int m_hiddenFlags;

    private SoftNavigationManager() {
    }

    public static void Initialize(Window window) {
        m_window = window;
        m_originalFlags = window.getDecorView().getSystemUiVisibility();
        m_hiddenFlags = m_originalFlags
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        SharedPreferences pref = GetPreferences();
        int stored = pref.getInt(PREF_KEY, STATE_SHOWN);
        if (!HasSoftNavigation(window.getContext())) {
            m_state = STATE_HARDWARE;
        } else if (stored == STATE_HIDDEN) {
            m_state = STATE_HIDDEN;
        } else {
            m_state = STATE_SHOWN;
        }

        if (stored != m_state) {
            pref.edit().putInt(PREF_KEY, m_state).apply();
        }

        Logger.i(TAG, "Initialize state : " + m_state);
        UpdateSoftNavigation(window.getDecorView());
    }

    public static void UpdateSoftNavigation(View decorView) {
        if (m_state == STATE_SHOWN) {
            decorView.setSystemUiVisibility(m_originalFlags);
        } else if (m_state == STATE_HIDDEN) {
            decorView.setSystemUiVisibility(m_hiddenFlags);
        }
    }

    /**
     * Devices with hardware keys keep state -1. Otherwise the state is stored and applied to the
     * window given to Initialize; a call from another thread is posted to the UI thread.
     */
    public static void SetSoftNavigation(boolean enable) {
        if (m_state == STATE_HARDWARE) {
            return;
        }

        m_state = enable ? STATE_SHOWN : STATE_HIDDEN;
        GetPreferences().edit().putInt(PREF_KEY, m_state).apply();
        Logger.i(TAG, "SetSoftNavigation state : " + m_state);

        final View decorView = m_window.getDecorView();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            UpdateSoftNavigation(decorView);
        } else {
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    UpdateSoftNavigation(decorView);
                }
            });
        }
    }

    public static int GetSoftNavigationState() {
        return m_state;
    }

    private static SharedPreferences GetPreferences() {
        return m_window.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses the platform's config_showNavigationBar when it exists. Without it, a device with both
     * Back and Home keys is taken to have hardware navigation.
     */
    private static boolean HasSoftNavigation(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            boolean showNavigationBar = res.getBoolean(id);
            Logger.i(TAG, "config_showNavigationBar " + id + " : " + showNavigationBar);
            return showNavigationBar;
        }

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        Logger.i(TAG, "KeyCharacterMap KEYCODE_BACK, KEYCODE_HOME " + hasBackKey + hasHomeKey);
        return !(hasBackKey && hasHomeKey);
    }
}
