// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; one process-wide session that is never opened, so the app runs signed out.
package com.kakao.auth;

import android.app.Activity;

import com.kakao.util.exception.KakaoException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Session {
    private static final Session CURRENT = new Session();

    private final List<ISessionCallback> callbacks = new CopyOnWriteArrayList<>();

    private Session() {
    }

    public static Session getCurrentSession() {
        return CURRENT;
    }

    public boolean isOpened() {
        return false;
    }

    public boolean hasValidAccessToken() {
        return false;
    }

    /** No token: the session is never opened. */
    public String getAccessToken() {
        return "";
    }

    /** Nothing to close: the session is never opened. */
    public void close() {
    }

    public void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /** Cannot sign in: answers every added callback with onSessionOpenFailed. */
    public void open(AuthType authType, Activity activity) {
        for (ISessionCallback callback : callbacks)
            callback.onSessionOpenFailed(new KakaoException("Kakao sign-in is not available in this build"));
    }
}
