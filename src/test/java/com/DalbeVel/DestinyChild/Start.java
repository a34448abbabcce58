package com.DalbeVel.DestinyChild;

import android.util.Log;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command, not a test: MainActivity is created as the launcher activity and the
 * host plays only its own part (the user allows storage access on the permission screen and in the
 * system request). The app's log goes to the terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        MainActivity activity = GameLaunch.launchAllowed();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Log.i("Start", "content view: " + content.getChildAt(0));
    }
}
