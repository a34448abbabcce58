/*
 * Robolectric tests that drive MainActivity's static bridge methods after GameLaunch has walked
 * the storage-permission flow. Each test starts the activity through GameLaunch and then checks
 * outcomes through platform shadows: dialogs from ShadowDialog, started intents from the activity
 * shadow, process kills from ShadowProcess, and sensors, media and the clipboard from their own
 * shadows. Many calls queue work on the main looper, so the helpers idle it before reading
 * results. Static state such as ms_isAlive, the wake lock and the movie settings is read directly
 * off the classes.
 */
package com.DalbeVel.DestinyChild;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.DalbeVel.DestinyChildT.R;
import com.syvetix.renderer.OpenGLRenderer;
import com.syvetix.renderer.OpenGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * Robolectric supplies the Android framework on the JVM, so activities, dialogs and shadows run
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs all tasks queued on the main looper now, so that work posted there has happened before
     * an assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that a dialog shown through a queued task exists before the latest one is
     * fetched. The cast expects an AppCompat AlertDialog.
     */
    private static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so that whatever the button's listener queued has run.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static OpenGLSurfaceView gameView(MainActivity activity) {
        // The game view is the first child of android.R.id.content. Before storage access that
        // content has no child at all, as the first test checks.
        return (OpenGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startInitializesTheGameBehindThePermissionFlow() throws Exception {
        // A file placed in the external cache before launch lets the test check that startup moves
        // it into the external files directory.
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        Files.write(new File(cache, "save.dat").toPath(), new byte[] {1, 2});

        MainActivity activity = GameLaunch.launch();
        // Launching alone stops at the permission screen, so the content stays empty until
        // answerPermissions grants storage.
        assertEquals("no game view before storage access", 0,
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        GameLaunch.answerPermissions(activity, true);

        assertTrue(gameView(activity) != null);
        File files = activity.getExternalFilesDir(null);
        byte[] pack = Files.readAllBytes(new File(files, "pack.pck").toPath());
        // The pack is expected under both names, with identical bytes.
        assertArrayEquals(pack, Files.readAllBytes(new File(files, "pack.is").toPath()));
        assertTrue(new String(pack, StandardCharsets.UTF_8).startsWith("pack.pck placeholder"));
        assertTrue(new File(files, "save.dat").exists());
        assertFalse(new File(cache, "save.dat").exists());
        // After startup the wake lock is held and the billing service is bound.
        assertTrue(MainActivity.m_wakeLock.isHeld());
        assertTrue(MainActivity.m_billingServiceBound);

        new File(files, "pack.pck").delete();
        new File(files, "pack.is").delete();
        // With both files deleted and a directory sitting at the pack.is path, PackDataSetting
        // fails, and the next assertion expects no pack.pck to be left.
        new File(files, "pack.is").mkdir();
        MainActivity.PackDataSetting();
        assertFalse("a failed copy leaves no pack", new File(files, "pack.pck").exists());
    }

    @Test
    public void refusedStorageShowsTheMessageThenEndsTheProcess() throws Exception {
        MainActivity activity = GameLaunch.launch();
        // Denying storage brings up the check_permission_message dialog instead of the game.
        GameLaunch.answerPermissions(activity, false);

        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.check_permission_message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the dialog clears ms_isAlive at once, so the renderer draws no more frames.
        dialog.dismiss();
        idle();
        assertFalse(OpenGLRenderer.ms_isAlive);
        // The test waits 700 ms of wall-clock time before it expects the process to have been
        // killed.
        Thread.sleep(700);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void messageBoxes() {
        GameLaunch.launchAllowed();
        // A plain box gets one positive button carrying the given label.
        MainActivity.OpenMessageBox("Notice", "Hello", "OK");
        AlertDialog box = latestDialog();
        assertTrue(box.isShowing());
        assertEquals("OK", box.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        MainActivity.OpenModalMessageBox("Notice", "Wait", "OK");
        AlertDialog modal = latestDialog();
        // IsOpenModalMessageBox reports 1 while the modal box is up and 0 once its button has been
        // clicked.
        assertEquals(1, MainActivity.IsOpenModalMessageBox());
        click(modal, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, MainActivity.IsOpenModalMessageBox());

        MainActivity.showCloseDialog("Quit", "Leave the game?", "Yes", "No");
        AlertDialog close = latestDialog();
        // Declining the close dialog leaves the renderer alive.
        click(close, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(OpenGLRenderer.ms_isAlive);

        MainActivity.OpenQuitMessageBox("Error", "The game must close", "OK");
        AlertDialog quit = latestDialog();
        // Accepting the quit box clears ms_isAlive, so OpenGLRenderer.onDrawFrame returns without
        // drawing from then on.
        click(quit, DialogInterface.BUTTON_POSITIVE);
        assertFalse(OpenGLRenderer.ms_isAlive);
        MainActivity.showCloseDialog("Quit", "again", "Yes", "No");
        // After the quit, showCloseDialog shows nothing new, so the latest dialog is still the
        // quit box.
        assertSame("no close dialog once the game quit", quit, latestDialog());
    }

    @Test
    public void inputDialogKeepsTheTextOrTheCancel() {
        GameLaunch.launchAllowed();
        MainActivity.OpenInputDialog("Name", "Your name", "OK", "Cancel");
        assertEquals(1, MainActivity.IsOpenInputDialog());
        AlertDialog dialog = latestDialog();
        EditText input = dialog.findViewById(R.id.editTextDialogUserInput);
        input.setText("Mona");
        // Appending a line feed leaves the text unchanged, so the field drops new lines.
        input.append("\n");
        assertEquals("a new line is dropped", "Mona", input.getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // GetInputDialogText returns UTF-8 bytes, which are decoded here for the comparison.
        assertEquals("Mona", new String(MainActivity.GetInputDialogText(), StandardCharsets.UTF_8));
        assertEquals(0, MainActivity.GetIsCanceled());
        assertEquals(0, MainActivity.IsOpenInputDialog());

        MainActivity.OpenInputDialog("Name", "Your name", "OK", "Cancel");
        AlertDialog second = latestDialog();
        ((EditText) second.findViewById(R.id.editTextDialogUserInput)).setText("x");
        // Cancel discards the typed x: the text becomes empty and GetIsCanceled becomes 1.
        click(second, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", new String(MainActivity.GetInputDialogText(), StandardCharsets.UTF_8));
        assertEquals(1, MainActivity.GetIsCanceled());
    }

    @Test
    public void smallInputDialogAcceptsCancelsAndCloses() {
        GameLaunch.launchAllowed();
        // The second argument, Coupon, shows as the field's hint.
        MainActivity.OpenSmallInputDialog("", "Coupon", "OK", "Cancel");
        // Idling runs the queued main-looper work before m_smallInputDialog is read.
        idle();
        CustomInputDialog dialog = MainActivity.m_smallInputDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Coupon", dialog.mEditText.getHint().toString());
        dialog.mEditText.setText("ABC-123");
        // The accept button carries CustomInputDialog's left listener, which stores the text and
        // clears m_smallInputDialog.
        dialog.findViewById(R.id.custom_input_accept).performClick();
        assertEquals("ABC-123", new String(MainActivity.GetInputDialogText(), StandardCharsets.UTF_8));
        assertNull(MainActivity.m_smallInputDialog);

        MainActivity.OpenSmallInputDialog("", "Coupon", "OK", "Cancel");
        idle();
        // Cancel, the right listener, marks the input as canceled.
        MainActivity.m_smallInputDialog.findViewById(R.id.custom_input_cancel).performClick();
        assertEquals(1, MainActivity.GetIsCanceled());

        MainActivity.OpenSmallInputDialog("", "Coupon", "OK", "Cancel");
        idle();
        CustomInputDialog third = MainActivity.m_smallInputDialog;
        // CloseSmallInputDialog dismisses the dialog from outside and also makes IsOpenInputDialog
        // report it as closed.
        MainActivity.CloseSmallInputDialog();
        assertFalse(third.isShowing());
        assertEquals(0, MainActivity.IsOpenInputDialog());
    }

    @Test
    public void keyboardTypesIntoTheGameViewAndCommitsOnDone() {
        MainActivity activity = GameLaunch.launchAllowed();
        // ShowKeyboard opens text input on the game view itself, and this counts as an open input
        // dialog.
        MainActivity.ShowKeyboard(1);
        assertEquals(1, MainActivity.IsOpenInputDialog());
        // The input connection is taken straight from the view, the way a soft keyboard would get
        // it.
        InputConnection input = gameView(activity).onCreateInputConnection(new EditorInfo());
        input.commitText("Hi", 1);
        input.commitText("!", 1);
        // Committing Hi and then !, and deleting one character before the cursor, leaves Hi as the
        // draft.
        input.deleteSurroundingText(1, 0);
        assertEquals("Hi", new String(MainActivity.GetInputDialogTextInDraft(), StandardCharsets.UTF_8));
        // The Done action commits the draft and ends input, after which the view refuses a new
        // connection by returning null.
        input.performEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Hi", new String(MainActivity.GetInputDialogText(), StandardCharsets.UTF_8));
        assertFalse(MainActivity.m_keyboardInputValid);
        assertNull("no text input once hidden", gameView(activity).onCreateInputConnection(new EditorInfo()));

        // Reopening the keyboard starts from an empty buffer, as the next assertion checks.
        MainActivity.ShowKeyboard(0);
        InputConnection again = gameView(activity).onCreateInputConnection(new EditorInfo());
        assertEquals("the new input starts empty", "", again.getTextBeforeCursor(10, 0).toString());
        again.commitText("Yo", 1);
        // An Enter key-down commits the text just as Done does.
        again.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Yo", new String(MainActivity.GetInputDialogText(), StandardCharsets.UTF_8));

        MainActivity.ShowKeyboard(0);
        // With the keyboard open, Back is consumed and hides the keyboard.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse("the back key hides the keyboard", MainActivity.m_keyboardInputValid);
    }

    @Test
    public void backKeyGoesToTheEngineAndExitEndsTheProcess() {
        MainActivity activity = GameLaunch.launchAllowed();
        // Back is consumed (true), while the volume key is not (false), which leaves it to the
        // system.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // ExitApp kills the process without the wait seen in the refusal test.
        MainActivity.ExitApp();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void settingsAreKeptInPreferences() {
        GameLaunch.launchAllowed();
        // Values round-trip through preferences by key. A missing string key reads as an empty
        // string, not null.
        MainActivity.SetSharedPreference("nick", "Mona");
        MainActivity.SetSharedPreferenceInt("level", 7);
        assertEquals("Mona", MainActivity.GetSharedPreference("nick"));
        assertEquals(7, MainActivity.GetSharedPreferenceInt("level"));
        assertEquals("", MainActivity.GetSharedPreference("missing"));

        // Before any setting, the user language falls back to the default locale's language.
        assertEquals(java.util.Locale.getDefault().getLanguage(), MainActivity.GetUserLanguage());
        MainActivity.SetUserLanguage("ko");
        // An empty language is ignored, so ko stays in place.
        MainActivity.SetUserLanguage("");
        assertEquals("ko", MainActivity.GetUserLanguage());
        MainActivity.SetUserLanguageCulture("ko_KR");
        assertEquals("ko_KR", MainActivity.GetUserLanguageCulture());

        int before = MainActivity.GetButtomUINavigation();
        MainActivity.SetButtomUINavigation(1);
        // The navigation setting becomes 1 only when uiOptionsType is above -1. At -1, the earlier
        // value stays.
        assertEquals(MainActivity.uiOptionsType > -1 ? 1 : before, MainActivity.GetButtomUINavigation());
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        MainActivity activity = GameLaunch.launchAllowed();
        assertEquals("com.DalbeVel.DestinyChildT", MainActivity.GetPackageName());
        assertEquals("3.0.0t", MainActivity.GetCurrentVersion());
        assertFalse(MainActivity.IsRootedOS());
        // IsExistApp reports DestinyChildT as installed, and the unknown package checked later as
        // missing.
        assertEquals(1, MainActivity.IsExistApp("DestinyChildT"));
        assertEquals("GOOGLE_PLAY", activity.GetStoreKind());
        assertEquals(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL, activity.GetDeviceModel());
        assertTrue(MainActivity.GetDeviceWidth() > 0 && MainActivity.GetDeviceHeight() > 0);
        assertTrue(activity.GetFreeDiskspace() >= 0);
        byte[] certificate = Files.readAllBytes(new File(getClass().getResource("/signing-cert.der").toURI()).toPath());
        Signature signature = new Signature(certificate);
        // The DER certificate becomes the package's only signature in the shadow package manager,
        // so both signature calls below read it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {signature};
        // GetAndroidPackageSignature returns Signature.hashCode of that signature.
        assertEquals(signature.hashCode(), MainActivity.GetAndroidPackageSignature());
        StringBuilder md5 = new StringBuilder();
        // The expected fingerprint is built the way SigningKey builds its own: the MD5 of the
        // certificate bytes as uppercase two-digit hex joined by colons, so the bytes 0A and FF
        // would give 0A:FF.
        for (byte b : MessageDigest.getInstance("MD5").digest(certificate))
            md5.append(md5.length() == 0 ? "" : ":").append(String.format("%02X", b));
        assertEquals(md5.toString(), MainActivity.GetPackageSignatgure());
        assertEquals(0, MainActivity.IsExistApp("com.example.other"));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // GetUUID returns the secure ANDROID_ID.
        assertEquals("a1b2c3", MainActivity.GetUUID());
        // READ_PHONE_STATE is granted first, because reading the device id requires it.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881030314356");
        assertEquals("359881030314356", MainActivity.GetIMEI());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // IsExistSDCard reports 1 once external storage is mounted.
        assertEquals(1, MainActivity.IsExistSDCard());
        // The first supported ABI is the one reported.
        assertEquals(android.os.Build.SUPPORTED_ABIS[0], MainActivity.GetABIS());
        java.util.Locale.setDefault(java.util.Locale.KOREA);
        // After the default locale is switched to Korea, the locale reads ko_KR and the language
        // reads ko.
        assertEquals("ko_KR", MainActivity.GetDeviceLocale());
        assertEquals("ko", MainActivity.GetCurrentLanguage());

        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Seoul"));
        // Seoul has a fixed offset of nine hours, so the name is GMT+09:00 and the offset is 9 *
        // 3600 = 32400 seconds.
        assertEquals("GMT+09:00", MainActivity.GetTimeZone());
        assertEquals(9 * 3600, MainActivity.GetTimeZoneOffset());
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/St_Johns"));
        // St. John's is 3:30 behind GMT, or 2:30 during daylight saving, so the pattern accepts
        // either, whatever the date of the run.
        assertTrue(MainActivity.GetTimeZone().matches("GMT-0[23]:30"));
    }

    @Test
    public void copyToClipboard() {
        MainActivity activity = GameLaunch.launchAllowed();
        MainActivity.CopyToClipboard("coupon-42");
        // Idling first lets a copy queued on the main looper finish before the clip is read.
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("coupon-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void linksOpenTheBrowserOrThePageScreen() {
        MainActivity activity = GameLaunch.launchAllowed();
        MainActivity.OpenURL("https://example.com/news");
        // OpenURL starts an activity whose data is the URL itself.
        assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
        MainActivity.OpenFacebook("destiny");
        // Facebook and Twitter links are built by putting the site's http address in front of the
        // name.
        assertEquals("http://www.facebook.com/destiny", shadowOf(activity).getNextStartedActivity().getDataString());
        MainActivity.OpenTwitter(1, "destiny");
        assertEquals("http://www.twitter.com/destiny", shadowOf(activity).getNextStartedActivity().getDataString());

        MainActivity.OpenURLByPage("Notice", "Back", "https://example.com/notice", 0);
        // OpenURLByPage starts URLActivity in place of a browser. URLActivity reads the URL, the
        // label and the orientation from its static fields.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(URLActivity.class.getName(), page.getComponent().getClassName());
        URLActivity screen = Robolectric.buildActivity(URLActivity.class, page).setup().get();
        assertEquals("https://example.com/notice", shadowOf((android.webkit.WebView) screen.findViewById(R.id.url_web_view)).getLastLoadedUrl());
        // Orientation 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, which URLActivity applies
        // through setRequestedOrientation.
        assertEquals(0, screen.getRequestedOrientation());
        Button back = screen.findViewById(R.id.url_back_button);
        assertEquals("Back", back.getText().toString());
        // The back button only finishes the page screen.
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gyroAnglesAreClampedAndReset() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowSensors.addSensor(gyro);
        // The gyroscope was added before this launch, so it is already there when the activity
        // looks for it.
        GameLaunch.launchAllowed();

        // GyroSensorLimit(30) caps each angle at plus or minus 30 degrees.
        MainActivity.GyroSensorLimit(30);
        // The first event, an hour after boot, only sets the time base.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[] {1f, 0.1f, -1f})
                .setTimestamp(3_600_000_000_000L).build());
        assertEquals(0.0, MainActivity.GyroSensorY(), 0);
        // 1 s later, at 1 rad/s on x, 0.1 rad/s on y and -1 rad/s on z.
        SensorEvent event = SensorEventBuilder.newBuilder(gyro, new float[] {1f, 0.1f, -1f})
                .setTimestamp(3_601_000_000_000L).build();
        shadowSensors.sendSensorEventToListeners(event);
        // Over the 1 s step, the rate on x integrates to 1 rad, about 57.3 degrees, which is
        // clamped to 30. On z, -1 rad is clamped to -30.
        assertEquals(30.0, MainActivity.GyroSensorX(), 1e-9);
        // On y, 0.1 rad is about 5.73 degrees, which is under the limit and kept as is.
        assertEquals(Math.toDegrees(0.1), MainActivity.GyroSensorY(), 1e-4);
        assertEquals(-30.0, MainActivity.GyroSensorZ(), 1e-9);

        shadowSensors.sendSensorEventToListeners(event);
        // The same timestamp again adds nothing, because its time step is zero.
        assertEquals("a repeated timestamp is skipped", Math.toDegrees(0.1), MainActivity.GyroSensorY(), 1e-4);
        MainActivity.GyroSensorReset();
        // GyroSensorReset brings the angles back to 0.
        assertEquals(0.0, MainActivity.GyroSensorX(), 0);
    }

    @Test
    public void filesAndCache() throws Exception {
        MainActivity activity = GameLaunch.launchAllowed();
        assertEquals(activity.getExternalFilesDir(null).getPath(), MainActivity.GetExternalFileDirectory());
        File cache = activity.getExternalCacheDir();
        // GetExternalStorageDirectory points at the external cache directory, not at the storage
        // root.
        assertEquals(cache.getPath(), MainActivity.GetExternalStorageDirectory());
        File nested = new File(cache, "patch/data.bin");
        nested.getParentFile().mkdirs();
        Files.write(nested.toPath(), new byte[] {1});
        // ClearCache removes files inside subfolders of the cache as well, as the nested file
        // shows.
        MainActivity.ClearCache();
        assertFalse(nested.exists());
    }

    @Test
    public void renderingFollowsTheEngineAndThePause() {
        MainActivity activity = GameLaunch.launchAllowed();
        OpenGLSurfaceView view = gameView(activity);
        MainActivity.StopRendering();
        // StopRendering and StartRendering switch the view between render-when-dirty and
        // continuous rendering.
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
        MainActivity.StartRendering();
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
        MainActivity.SetRenderFPS(30);
        // The game view consumes a touch-down at (3, 4) and returns true.
        assertTrue(view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 3, 4, 0)));

        MainActivity.SetBackgroundDownloadEnable(1);
        // With background download on, pausing stops continuous rendering but keeps a runnable
        // scheduled on m_pausedIdleHandler.
        activity.onPause();
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // After 20 ms of looper time, the runnable is still scheduled.
        assertTrue("the paused download goes on", MainActivity.m_pausedIdleHandler.hasCallbacks(MainActivity.m_pausedIdleRunnable));
        activity.onResume();
        // Resuming restores continuous rendering and removes the paused runnable.
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
        assertFalse(MainActivity.m_pausedIdleHandler.hasCallbacks(MainActivity.m_pausedIdleRunnable));
        MainActivity.SetBackgroundDownloadEnable(0);
    }

    @Test
    public void wakeLockIsAcquiredOnceAndReleased() {
        GameLaunch.launchAllowed();
        MainActivity.ReleaseWakeLock();
        // The first release drops the lock taken at startup. The second release, with nothing
        // held, must not throw.
        assertFalse(MainActivity.m_wakeLock.isHeld());
        MainActivity.ReleaseWakeLock();
        MainActivity.AcquireWakeLock();
        MainActivity.AcquireWakeLock();
        assertTrue(MainActivity.m_wakeLock.isHeld());
        MainActivity.ReleaseWakeLock();
        // Two acquires followed by one release leave the lock free, so acquires do not stack.
        assertFalse("one release after two acquires frees it", MainActivity.m_wakeLock.isHeld());
    }

    @Test
    public void textImagesForTheEngine() {
        GameLaunch.launchAllowed();
        // CreateTextImage returns 1 when it draws text, and 0 for an empty string.
        assertEquals(1, MainActivity.CreateTextImage("Destiny", "sans-serif", 24));
        assertEquals("nothing to draw", 0, MainActivity.CreateTextImage("", "sans-serif", 24));
        assertTrue(MainActivity.GetFontMaxBBox("sans-serif", 24) > 0);
        assertTrue(MainActivity.GetFontMaxTop("sans-serif", 24) >= MainActivity.GetFontMaxAscent("sans-serif", 24));
    }

    @Test
    public void movieScreenTakesTheSettings() {
        MainActivity activity = GameLaunch.launchAllowed();
        // The movie settings are static fields on MovieActivity, set before playMovie starts it.
        MainActivity.setMovieBackgroundColor(10, 20, 30);
        MainActivity.setMovieMute(1);
        MainActivity.setMovieTouchToSkip(1);
        MainActivity.playMovie("intro");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("intro", MovieActivity.fileName);
        assertTrue(MovieActivity.mMute && MovieActivity.mTouchToSkip);
        // The movie width is taken from the game view's width.
        assertEquals(gameView(activity).GetWidth(), MovieActivity.m_W);

        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        RelativeLayout layout = movie.findViewById(R.id.movieRelativeLayout);
        assertEquals(Color.rgb(10, 20, 30), ((android.graphics.drawable.ColorDrawable) layout.getBackground()).getColor());
        // The placeholder view is hidden once the movie screen is set up.
        assertEquals(android.view.View.GONE, movie.findViewById(R.id.placeholder).getVisibility());

        // Every media source reports a length of 1000 ms and no preparation delay, so preparation
        // completes on the next idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SurfaceHolder holder = ((SurfaceView) movie.findViewById(R.id.surfView)).getHolder();
        movie.surfaceCreated(holder);
        idle();
        MediaPlayer first = movie.mPlayer;
        movie.surfaceDestroyed(holder);
        // Destroying the surface releases the player, leaving it in state END.
        assertEquals("released in the background", ShadowMediaPlayer.State.END, shadowOf(first).getState());
        movie.surfaceCreated(holder);
        // ASSERT makes any call made in a wrong player state fail the test.
        shadowOf(movie.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        idle();
        assertTrue("plays again on return", movie.mPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Two seconds is longer than the 1000 ms length, so completion fires and the screen
        // finishes.
        assertTrue("closed when the movie ends", movie.isFinishing());
        // A touch after the movie has ended must not call the player in a wrong state, which
        // ASSERT would catch.
        movie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        MovieActivity preparing = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        // Without idling, the new player is still preparing when the touch arrives.
        preparing.surfaceCreated(holder);
        shadowOf(preparing.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        preparing.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Touch-to-skip finishes the screen even while the player is preparing, without any
        // invalid player call.
        assertTrue("skipped while preparing", preparing.isFinishing());
        MainActivity.setMovieMute(0);
        // setMovieMute(0) clears the static mute flag.
        assertFalse(MovieActivity.mMute);
    }
}
