package com.DalbeVel.DestinyChild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // Every media file plays for a second and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = GameLaunch.launchAllowed();
    }

    private File downloaded(String name) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), name);
        Files.write(file.toPath(), new byte[] {0});
        return file;
    }

    @Test
    public void backgroundMusicPlaysPausesAndStops() throws Exception {
        downloaded("bgm_title.ogg");
        MainActivity.playMediaPlayer("bgm_title.ogg", 1);
        assertTrue("preparing counts as playing", MainActivity.isPlayMediaPlayer("bgm_title.ogg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.isPlayMediaPlayer("bgm_title.ogg"));
        MainActivity.setMediaPlayerVolume("bgm_title.ogg", 0.3f);

        activity.onPause();
        assertFalse(MainActivity.isPlayMediaPlayer("bgm_title.ogg"));
        activity.onResume();
        assertTrue(MainActivity.isPlayMediaPlayer("bgm_title.ogg"));

        MainActivity.stopMediaPlayer("bgm_title.ogg");
        assertFalse(MainActivity.isPlayMediaPlayer("bgm_title.ogg"));
        MainActivity.playMediaPlayer("missing.ogg", 0);
        assertFalse("neither downloaded nor in the assets", MainActivity.isPlayMediaPlayer("missing.ogg"));

        MainActivity.loadMediaPlayer("bgm_title.ogg");
        MainActivity.resumeMediaPlayer();
        MainActivity.pauseMediaPlayer();
    }

    @Test
    public void soundEffectsPlayOnceLoadedAndStop() throws Exception {
        File effect = downloaded("se_tap.ogg");
        assertEquals("still loading", 0, MainActivity.playSoundPool("se_tap.ogg"));
        ShadowSoundPool pool = soundPool();
        pool.notifyPathLoaded(effect.getPath(), true);
        assertTrue("played once loaded", pool.wasPathPlayed(effect.getPath()));

        pool.clearPlayed();
        int stream = MainActivity.playSoundPool("se_tap.ogg");
        assertTrue(pool.wasPathPlayed(effect.getPath()));
        assertEquals(stream, MainActivity.stopSoundPool(stream));
        MainActivity.setPlaySoundPoolVolume(0.5f);
        assertEquals("neither downloaded nor in the assets", 0, MainActivity.playSoundPool("missing.ogg"));

        MainActivity.SoundTimeCheck();
        assertTrue("a sound in use stays loaded", MainActivity.playSoundPool("se_tap.ogg") != 0);
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(61));
        MainActivity.SoundTimeCheck();
        assertEquals("an unused sound was unloaded", 0, MainActivity.playSoundPool("se_tap.ogg"));
    }

    private static ShadowSoundPool soundPool() throws Exception {
        java.lang.reflect.Field player = MainActivity.class.getDeclaredField("m_soundPlayer");
        player.setAccessible(true);
        java.lang.reflect.Field pool = SoundPlayer.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return Shadow.extract((SoundPool) pool.get(player.get(null)));
    }
}
