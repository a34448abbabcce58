/*
 * Robolectric tests that drive the game's static media entry points on MainActivity: streamed
 * music through playMediaPlayer and related calls, and short effects through playSoundPool. Each
 * test launches the activity with every shadow MediaPlayer reporting a one-second clip. It then
 * writes one-byte files into the external files directory so the named media count as downloaded.
 * Preparation finishes only when the main looper is idled, so checks placed before and after
 * idle() cover both the preparing and the prepared state. Private players and pools are read by
 * reflection, and their shadows are set to assert on calls made in an invalid state.
 */
package com.DalbeVel.DestinyChild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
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

    /**
     * Writes a one-byte file under the external files directory, overwriting any earlier copy. The
     * content is never decoded, because the shadow supplies the media info.
     */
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
        // Runs the posted prepare completion so the player leaves the preparing state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.isPlayMediaPlayer("bgm_title.ogg"));
        MainActivity.setMediaPlayerVolume("bgm_title.ogg", 0.3f);
        MusicPlayer music = field(MainActivity.class, "m_musicPlayer", null);
        // From here any call the shadow considers invalid for the player's current state throws.
        // Replaying the same prepared file must therefore use only calls that state allows.
        shadowOf(music.getBGMPlayer("bgm_title.ogg")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        MainActivity.playMediaPlayer("bgm_title.ogg", 1);
        assertTrue("played again from the start", MainActivity.isPlayMediaPlayer("bgm_title.ogg"));

        // onPause silences the music and onResume brings it back. The second pause and resume pair
        // checks that a stop issued while paused is not undone by the resume.
        activity.onPause();
        assertFalse(MainActivity.isPlayMediaPlayer("bgm_title.ogg"));
        activity.onResume();
        assertTrue(MainActivity.isPlayMediaPlayer("bgm_title.ogg"));

        activity.onPause();
        MainActivity.stopMediaPlayer("bgm_title.ogg");
        activity.onResume();
        assertFalse("stopped while paused", MainActivity.isPlayMediaPlayer("bgm_title.ogg"));
        MainActivity.playMediaPlayer("missing.ogg", 0);
        assertFalse("neither downloaded nor in the assets", MainActivity.isPlayMediaPlayer("missing.ogg"));
        // Deleting any downloaded copy makes the lookup fall back to the bundled assets, so
        // pack.pck must be found there.
        new File(activity.getExternalFilesDir(null), "pack.pck").delete();
        MainActivity.playMediaPlayer("pack.pck", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("played from the assets", MainActivity.isPlayMediaPlayer("pack.pck"));

        // loadMediaPlayer fills a separate background player, read here by reflection.
        // resumeMediaPlayer and pauseMediaPlayer then start and pause that player without naming a
        // file.
        MainActivity.loadMediaPlayer("bgm_title.ogg");
        MediaPlayer background = field(MusicPlayer.class, "mBackgroundMediaPlayer", music);
        shadowOf(background).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        MainActivity.resumeMediaPlayer();
        assertTrue("the preloaded music plays", music.isMusicPlaying());
        MainActivity.pauseMediaPlayer();
        assertFalse(music.isMusicPlaying());

        // Stopping before the looper is idled covers a player that is still preparing: its shadow
        // must end in the END state, meaning it was released.
        MainActivity.playMediaPlayer("bgm_title.ogg", 0);
        MediaPlayer bgm = music.getBGMPlayer("bgm_title.ogg");
        shadowOf(bgm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        MainActivity.stopMediaPlayer("bgm_title.ogg");
        assertEquals("stopped while preparing", ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
        // A fresh player is fetched because the previous one was released, and onDestroy must
        // release whichever player is current.
        MainActivity.playMediaPlayer("bgm_title.ogg", 0);
        bgm = music.getBGMPlayer("bgm_title.ogg");
        activity.onDestroy();
        assertEquals("released when the game ends", ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
    }

    @Test
    public void musicAskedForAgainWhilePreparingStillPlays() throws Exception {
        // EMULATE makes invalid calls behave like the real player instead of throwing. The test
        // therefore checks only the outcome: a second request arriving before preparation ends
        // must not leave the music silent.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        downloaded("bgm_battle.ogg");
        MainActivity.playMediaPlayer("bgm_battle.ogg", 1);
        MainActivity.playMediaPlayer("bgm_battle.ogg", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.isPlayMediaPlayer("bgm_battle.ogg"));
    }

    @Test
    public void soundEffectsPlayOnceLoadedAndStop() throws Exception {
        File effect = downloaded("se_tap.ogg");
        // The first play returns stream 0 while the pool is still loading the file. Reporting the
        // load as successful then triggers the deferred play.
        assertEquals("still loading", 0, MainActivity.playSoundPool("se_tap.ogg"));
        ShadowSoundPool pool = soundPool();
        pool.notifyPathLoaded(effect.getPath(), true);
        assertTrue("played once loaded", pool.wasPathPlayed(effect.getPath()));

        // Resets the played record so the next assertion sees only the new play.
        pool.clearPlayed();
        int stream = MainActivity.playSoundPool("se_tap.ogg");
        assertTrue(pool.wasPathPlayed(effect.getPath()));
        // stopSoundPool hands back the stream id it was given.
        assertEquals(stream, MainActivity.stopSoundPool(stream));
        MainActivity.setPlaySoundPoolVolume(0.5f);
        assertEquals("neither downloaded nor in the assets", 0, MainActivity.playSoundPool("missing.ogg"));

        // Right after a play, SoundTimeCheck keeps the effect. After the clock moves 61 seconds
        // with no play in between, the next play returns 0 because the sound has to be loaded
        // again.
        MainActivity.SoundTimeCheck();
        assertTrue("a sound in use stays loaded", MainActivity.playSoundPool("se_tap.ogg") != 0);
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(61));
        MainActivity.SoundTimeCheck();
        assertEquals("an unused sound was unloaded", 0, MainActivity.playSoundPool("se_tap.ogg"));
    }

    /**
     * Reads a declared field, private ones included; pass null as owner for a static field. The
     * cast is unchecked, so a wrong target type fails only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, String name, Object owner) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private static ShadowSoundPool soundPool() throws Exception {
        // Follows the static m_soundPlayer to its private mSoundPool, and returns that pool's
        // shadow, which exposes load notification and the record of played paths.
        SoundPool pool = field(SoundPlayer.class, "mSoundPool", field(MainActivity.class, "m_soundPlayer", null));
        return Shadow.extract(pool);
    }
}
