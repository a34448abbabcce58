// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; the client header, built from this device's own facts.
package com.kakao.util.helper;

import android.os.Build;

import java.util.Locale;

public final class SystemInfo {
    private SystemInfo() {
    }

    public static String getKAHeader() {
        Locale locale = Locale.getDefault();
        return "os/android-" + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")"
                + " lang/" + locale.getLanguage() + "-" + locale.getCountry()
                + " device/" + Build.MODEL;
    }
}
