package com.syvetix.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Holds the current activity process-wide. The application is kept apart, so it stays available
 * after the activity is cleared with SetCurrentActivity(null).
 */
public final class StaticContext {
    private static Activity    m_currentActivity;
    private static Application m_application;

    private StaticContext() {
    }

    public static void SetCurrentActivity(Activity activity) {
        m_currentActivity = activity;
        if (activity != null) {
            m_application = activity.getApplication();
        }
    }

    public static Activity GetCurrentActivity() {
        return m_currentActivity;
    }

    /**
     * Returns the current activity, or the application when no activity is set.
     */
    public static Context GetCurrentContext() {
        if (m_currentActivity != null) {
            return m_currentActivity;
        }
        return m_application;
    }

    public static Application GetApplication() {
        return m_application;
    }
}
