/*
 * Checks whether Google Play Services is usable on the current context and reports the result as a
 * boolean. When the status is an error the user can resolve, it shows the platform's recovery
 * dialog on the UI thread and returns false. Cancelling that dialog finishes the current activity.
 * Exceptions during the check are logged and also yield false.
 */
package com.syvetix.util;

import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayGamesAdapter {

    private static final String TAG = "su.util.PlayGamesAdapter";


    private static final int RC_ACHIEVEMENT = 9004;
    // GooglePlay Error Dialog request code
    private static final int RC_RECOVER_PLAY_SERVICES = 9002;

    /**
     * Returns true on SUCCESS and also for errors the user cannot resolve. It returns false only
     * after a resolvable error or an exception.
     */
    public static boolean IsGooglePlayServicesAvailable() {
        Logger.i(TAG, "IsGooglePlayServicesAvailable");
        try {
            final int status = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(StaticContext.GetCurrentContext());

            if (status == ConnectionResult.SUCCESS) {
                return true;
            } else {
                Logger.i(TAG, "IsGooglePlayServicesAvailable : Not available");
                if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                    Logger.i(TAG, "IsGooglePlayServicesAvailable : RecoverableError" + status);

                    // The recovery dialog is posted to the UI thread, and the method returns false
                    // without waiting for it.
                    StaticContext.GetCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GoogleApiAvailability.getInstance()
                                    .showErrorDialogFragment(StaticContext.GetCurrentActivity(),
                                    status, RC_RECOVER_PLAY_SERVICES, new DialogInterface
                                    .OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    Logger.i(TAG, "IsGooglePlayServicesAvailable showErrorDialogFragment OnCancel");
                                    try {
                                        // Dismissing the recovery dialog without resolving it
                                        // closes the current activity. Any failure in doing so is
                                        // only logged.
                                        StaticContext.GetCurrentActivity().finish();
                                    } catch (Exception e) {
                                        Logger.w(TAG, "showErrorDialogFragment : onCancel Exception!!");
                                        Logger.w(TAG, e);
                                    }
                                }
                            });
                        }
                    });

                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "IsGooglePlayServicesAvailable Exception!!");
            Logger.w(TAG, e);
        }
        // Reached both after a resolvable error and after any exception in the check.
        return false;
    }
}
