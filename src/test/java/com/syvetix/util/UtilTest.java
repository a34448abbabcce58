/*
 * Checks InputAlertDialogBuilder's fluent builder and PlayGamesAdapter's Play Services check under
 * Robolectric. The dialog test types into a field through the dialog's custom view, presses the
 * positive button and reads back the map the listener receives, keyed by the names given to
 * addField.
 */
package com.syvetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void inputDialogHandsEachFieldByName() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try {
            // show without a listener must throw IllegalStateException before any dialog appears.
            InputAlertDialogBuilder.start(activity).addField("id", InputType.TYPE_CLASS_TEXT).show();
            fail("a dialog without a listener has no way to hand back its input");
        } catch (IllegalStateException expected) {
        }

        Map<String, String> received = new HashMap<>();
        InputAlertDialogBuilder.start(activity).setTitle("Debug")
                .addField("server", InputType.TYPE_CLASS_TEXT, "host")
                .addField("port", InputType.TYPE_CLASS_NUMBER)
                .setListener((dialog, input) -> received.putAll(input))
                .show();
        // Lets the main looper run so the dialog is actually shown before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The fields sit in a LinearLayout that is the first child of AlertDialog's custom panel,
        // one EditText per field in the order of the addField calls.
        LinearLayout fields = (LinearLayout) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("localhost");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("localhost", received.get("server"));
        // A field left untouched must come back as an empty string, not as null or a missing key.
        assertEquals("", received.get("port"));
    }

    @Test
    public void playServicesAreMissingAndTheRecoveryDialogShows() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The check is given a current activity through StaticContext before it runs; Robolectric
        // has no Play Services, so it must answer false.
        StaticContext.SetCurrentActivity(activity);
        assertFalse(PlayGamesAdapter.IsGooglePlayServicesAvailable());
        // The recovery dialog is expected only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the recovery dialog", ShadowDialog.getLatestDialog().isShowing());
    }
}
