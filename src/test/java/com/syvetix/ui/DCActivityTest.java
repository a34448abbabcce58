/*
 * Exercises DCActivity and MovieActivity under Robolectric: the game screen's setup and teardown,
 * its static players, counters and navigation state, the one-time copy of the asset pack and the
 * moving of files, and the movie screen's background colour, saved position and touch-to-skip.
 * Many checks go through static fields (StaticContext's current activity, DCActivity's players,
 * MovieActivity's fileName, colours and mTouchToSkip), so a value set for one activity is still
 * there for the next one built in the same test.
 */
package com.syvetix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.syvetix.destinychild.R;
import com.syvetix.sensor.GyroSensorManager;
import com.syvetix.util.StaticContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DCActivityTest {

    @Test
    public void gameScreenSetsUpAndTearsDown() {
        ActivityController<DCActivity> controller = Robolectric.buildActivity(DCActivity.class).setup();
        DCActivity activity = controller.get();
        // Setting up the activity must register it as the current one in StaticContext.
        assertSame(activity, StaticContext.GetCurrentActivity());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The gyro manager is expected to be disposable while the activity lives and no longer
        // after destroy, as checked at the end.
        assertTrue(GyroSensorManager.IsDisposable());
        assertNotNull(DCActivity.m_soundPlayer);
        assertNotNull(DCActivity.m_musicPlayer);

        int state = DCActivity.GetBottomUINavigation();
        DCActivity.SetBottomUINavigation(1);
        // A starting value of -1 must stay -1 whatever is set; any other state must follow each
        // SetBottomUINavigation call, first 1 and then 0.
        assertEquals(state == -1 ? -1 : 1, DCActivity.GetBottomUINavigation());
        DCActivity.SetBottomUINavigation(0);
        assertEquals(state == -1 ? -1 : 0, DCActivity.GetBottomUINavigation());

        int code = DCActivity.getAuthRequestCode();
        // Each call hands out a new code one higher than the last, for example 5 and then 6.
        assertEquals(code + 1, DCActivity.getAuthRequestCode());
        assertEquals(activity.getApplicationInfo().sourceDir, DCActivity.GetApkPath());

        activity.RequestNotificationPermission();
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        controller.pause().stop().destroy();
        assertFalse(GyroSensorManager.IsDisposable());
    }

    @Test
    public void packIsCopiedOnceAndFilesAreMoved() throws Exception {
        DCActivity activity = Robolectric.buildActivity(DCActivity.class).setup().get();
        File dir = activity.getFilesDir();
        // A directory sitting where pack.is goes makes the copy fail, and the check below requires
        // that no pack.pck is left behind.
        new File(dir, "pack.is").mkdir();
        DCActivity.CopyPackIfAbsent(dir.getPath(), activity.getAssets());
        assertFalse("a failed copy leaves no pack", new File(dir, "pack.pck").exists());
        new File(dir, "pack.is").delete();
        DCActivity.CopyPackIfAbsent(dir.getPath(), activity.getAssets());
        byte[] pack = Files.readAllBytes(new File(dir, "pack.pck").toPath());
        // After a successful copy, pack.pck and pack.is hold the same bytes.
        assertArrayEquals(pack, Files.readAllBytes(new File(dir, "pack.is").toPath()));

        Files.write(new File(dir, "pack.pck").toPath(), new byte[] {7});
        // pack.pck already exists, so the copy must be skipped even though its single byte 7
        // differs from the asset.
        DCActivity.CopyPackIfAbsent(dir.getPath(), activity.getAssets());
        assertArrayEquals("an existing pack stays", new byte[] {7}, Files.readAllBytes(new File(dir, "pack.pck").toPath()));

        File from = new File(activity.getCacheDir(), "saves");
        from.mkdirs();
        Files.write(new File(from, "slot1.sav").toPath(), new byte[] {1});
        // The file must end up in the target folder and be gone from the source.
        DCActivity.MoveFiles(from.getPath(), dir.getPath());
        assertTrue(new File(dir, "slot1.sav").exists());
        assertFalse(new File(from, "slot1.sav").exists());
        // A source folder that does not exist must not make MoveFiles throw.
        DCActivity.MoveFiles(new File(dir, "none").getPath(), dir.getPath());
    }

    @Test
    public void movieScreenFitsTheColourAndSkipsOnTouch() {
        // Every media source reports a 1000 ms duration and a preparation delay of 0, so the
        // player is prepared as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These static fields are set before the activity is built, since the later checks expect
        // it to use them.
        MovieActivity.fileName = "opening";
        MovieActivity.mBackgroundRed = 40;
        MovieActivity.mBackgroundGreen = 50;
        MovieActivity.mBackgroundBlue = 60;
        MovieActivity.mTouchToSkip = false;
        ActivityController<MovieActivity> controller = Robolectric.buildActivity(MovieActivity.class, new Intent()).setup();
        MovieActivity movie = controller.get();
        // Runs the main looper's queued work so the player gets prepared before the state is
        // saved.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // Before playback moves, the saved position is 0; the -1 default would show that the key
        // was missing.
        assertEquals(0, state.getInt("savedPosition", -1));
        state.putInt("savedPosition", 400);
        // Restoring from a bundle holding 400 must seek the new player to 400 ms.
        MovieActivity restored = Robolectric.buildActivity(MovieActivity.class, new Intent()).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the position is kept", 400, restored.mPlayer.getCurrentPosition());

        View layout = movie.findViewById(R.id.movieRelativeLayout);
        // The background is built from the three static components, here rgb(40, 50, 60).
        assertEquals(Color.rgb(40, 50, 60), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(View.GONE, movie.findViewById(R.id.placeholder).getVisibility());

        movie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(movie.isFinishing());
        MovieActivity.mTouchToSkip = true;
        // mTouchToSkip is now true, but an ACTION_UP touch still must not finish the screen.
        movie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse("only a down touch skips", movie.isFinishing());
        movie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(movie.isFinishing());

        // A 500 ms preparation delay and no looper idle keep the new player preparing when it is
        // touched; mTouchToSkip is still true from above, which is why this touch skips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 500));
        MovieActivity preparing = Robolectric.buildActivity(MovieActivity.class, new Intent()).setup().get();
        // ASSERT makes any player call not allowed while preparing throw, so the skip path must
        // finish the screen without such a call.
        shadowOf(preparing.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        preparing.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue("skipped while preparing", preparing.isFinishing());
    }
}
