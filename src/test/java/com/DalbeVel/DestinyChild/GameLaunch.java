/*
 * Test helpers that launch MainActivity from a launcher intent and then step through its
 * storage-permission flow. The explanation screen is run and accepted, its result is handed back,
 * and the system's permission request is answered with a grant or a denial. launchAllowed chains
 * both steps to give a started game.
 */
package com.DalbeVel.DestinyChild;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.DalbeVel.DestinyChildT.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts MainActivity as the launcher would, and plays the user's and the system's part. */
final class GameLaunch {
    private GameLaunch() {
    }

    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // setup drives the activity through create, start and resume before returning it.
        return controller.setup().get();
    }

    /** The user accepts the permission screen, then answers the system's storage request. */
    static void answerPermissions(MainActivity activity, boolean allow) {
        ShadowActivity shadow = shadowOf(activity);
        // The activity MainActivity started for a result is the permission screen. Clicking its OK
        // button sets RESULT_OK, which receiveResult passes back to MainActivity.
        Intent screen = shadow.getNextStartedActivityForResult().intent;
        RequestPermissionActivity permissionScreen =
                Robolectric.buildActivity(RequestPermissionActivity.class, screen).setup().get();
        permissionScreen.findViewById(R.id.request_permission_ok).performClick();
        shadow.receiveResult(screen, shadowOf(permissionScreen).getResultCode(), null);

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (allow)
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all granted or all denied.
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs whatever MainActivity queued on the main looper in response.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity launchAllowed() {
        MainActivity activity = launch();
        answerPermissions(activity, true);
        return activity;
    }
}
