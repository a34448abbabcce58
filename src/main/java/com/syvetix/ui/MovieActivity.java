/*
 * Plays a raw video resource, named by the static fileName, full screen; the static mute,
 * touch-to-skip and background colour settings must be set before launch. Loading runs onCreate →
 * loadVideoSource → prepareAsync → onPrepared → seekTo(startPosition) → onSeekComplete → play.
 * Playback starts only once both videoLoaded (set in onPrepared) and surfaceCreated (set in
 * surfaceCreated) are true. Because of that, play is also called from each layout change, and
 * whichever path arrives last starts the video. Completion, touch-to-skip and onDestroy all call
 * cleanup, which releases the player once.
 */
package com.syvetix.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetix.destinychild.R;
import com.syvetix.util.Logger;
import com.syvetix.util.SoftNavigationManager;

public class MovieActivity extends AppCompatActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, View.OnLayoutChangeListener {
    private final String TAG = "MovieActivity";

    /**
     * The playback position in milliseconds to seek to after preparing. It is 0 for a fresh start,
     * or the value saved by onSaveInstanceState.
     */
    private int startPosition;

    MediaPlayer mPlayer;
    SurfaceView mSurfaceView;
    /**
     * videoLoaded and surfaceCreated are the two conditions for starting. isCleanedup makes
     * cleanup run only once and stops isPlayable after release.
     */
    boolean videoLoaded;
    boolean surfaceCreated;
    boolean isCleanedup;
    /**
     * Read only in onCreate and loadVideoSource, so changes after launch don't affect a video
     * already open.
     */
    public static String fileName;
    public static boolean mMute;
    public static boolean mTouchToSkip;
    public static int mBackgroundRed;
    public static int mBackgroundGreen;
    public static int mBackgroundBlue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startPosition = 0;
        videoLoaded = false;
        surfaceCreated = false;
        isCleanedup = false;
        Logger.d(TAG, "Just Created");
        if( savedInstanceState == null )
        {
            // No saved data available yet
        }
        else
        {
            Logger.i(TAG, "saved instance stats is not null");
            if( savedInstanceState.containsKey("savedPosition") )
            {
                // Restore the playback position
                startPosition = savedInstanceState.getInt("savedPosition");
            }
        }

        SoftNavigationManager.UpdateSoftNavigation(getWindow().getDecorView());
        
        setContentView(R.layout.movie_view);
        RelativeLayout mainLayout = findViewById(R.id.movieRelativeLayout);
        // The three static components are 0–255 values for Color.rgb.
        mainLayout.setBackgroundColor(Color.rgb(mBackgroundRed, mBackgroundGreen, mBackgroundBlue));
        // Each layout pass calls play, which also resizes the surface to the new window size.
        mainLayout.addOnLayoutChangeListener(this);

        findViewById(R.id.placeholder).setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mSurfaceView = findViewById(R.id.surfView);

        // The surface keeps this solid colour over the video until onInfo makes it transparent
        // after the first frame.
        mSurfaceView.setBackgroundColor(Color.rgb(mBackgroundRed, mBackgroundGreen, mBackgroundBlue));
        mSurfaceView.setZOrderOnTop(false);
        // Registering the callback is what later sets surfaceCreated and attaches the player's
        // display.
        mSurfaceView.getHolder().addCallback(this);

        loadVideoSource();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            // Only a touch down with mTouchToSkip set ends the video. Every event is consumed
            // whatever the setting.
            if(mTouchToSkip)
            {
                cleanup();
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart");
        // isPlayable blocks start before preparing, before the surface exists and after release.
        // So onStart only resumes a video that was ready and later paused by onStop.
        if(isPlayable())
        {
            mPlayer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop");
        if(isPlayable())
        {
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "Just Destroyed");
        // The player is released before the activity's own teardown runs.
        cleanup();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged");
        final int orientation = newConfig.orientation;
        if ( orientation == Configuration.ORIENTATION_UNDEFINED )
        {
            Logger.d(TAG, "onConfigurationChanged orientation is ORIENTATION_UNDEFINED");
        }
        else if ( orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            Logger.d(TAG, "onConfigurationChanged orientation is ORIENTATION_PORTRAIT");
        }
        else if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            Logger.d(TAG, "onConfigurationChanged orientation is ORIENTATION_LANDSCAPE");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SoftNavigationManager.UpdateSoftNavigation(getWindow().getDecorView());
        }
    }

    @Override
    public void onLayoutChange(View v, int left,int top,int right, int bottom, int oldLeft,int oldTop,int oldRight, int oldBottom) {
        final int width = right - left;
        final int height = bottom - top;

        final int oldWidth = oldRight - oldLeft;
        final int oldHeight = oldBottom - oldTop;

        Logger.i(TAG, "onLayoutChange (width: " + width + " height:" + height + ") (oldWidth:" + oldWidth + " oldHeight:" + oldHeight + ")");
        play();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.i(TAG, "surfaceCreated");
        // The player draws to this holder from now on; the flag lets play and updateResolution go
        // ahead.
        mPlayer.setDisplay(holder);
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.i(TAG, "surfaceChanged (width: " + width + " height:" + height + ")");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.i(TAG, "surfaceDestroyed");
    }

    public void loadVideoSource() {
        try {
            // An android.resource URI that points into the app's raw resources under fileName.
            String assetPath =  "android.resource://" + getPackageName() + "/raw/" + fileName;
            Logger.i(TAG, "FilePath : " + Uri.parse(assetPath));
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(this, Uri.parse(assetPath));
            // prepareAsync returns at once; onPrepared continues the chain when the player is
            // ready.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(this);
            if(mMute)
            {
                mPlayer.setVolume(0f, 0f);
            }
            else
            {
                mPlayer.setVolume(1f, 1f);
            }

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer m) {
                    // At the end of the video the player is released and the activity closes.
                    cleanup();
                    finish();
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "loadVideoSource " + e.toString());
            // Any failure while setting up the player closes the activity instead of showing
            // nothing.
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only the first onPrepared call does anything.
        if (videoLoaded)
            return;
        videoLoaded = true;
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Logger.i(TAG, "oninfo " + what);
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 250 ms after the first video frame is rendered, the surface's background is
                    // cleared so the video shows through instead of the solid colour.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }, 250);
                    return true;
                }
                return false;
            }
        });
        // The seek is asynchronous; onSeekComplete then calls play, which starts only if the
        // surface also exists.
        mPlayer.seekTo(startPosition);
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Logger.i(TAG, "onSeekComplete : " + startPosition);
                play();
            }
        });
    }

    /**
     * Fits the video inside the decor view and keeps its aspect ratio. Video 1920×1080 gives a
     * ratio of 0.5625. On a 2400×1080 screen (0.45), the video ratio is larger, so the height is
     * 1080 and the width is 1080 / 0.5625 = 1920. On a 1080×2400 screen (2.22), the width is 1080
     * and the height is (int)(1080 × 0.5625) = 607.
     */
    private void updateResolution() {
        if (surfaceCreated == false || videoLoaded == false)
            return;

        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();
        float videoProportion = (float)videoHeight/(float)videoWidth;
        Logger.i(TAG, "Video width : " + videoWidth + " height : " + videoHeight);

        int screenWidth = getWindow().getDecorView().getWidth();
        int screenHeight = getWindow().getDecorView().getHeight();
        float screenProportion = (float)screenHeight / (float)screenWidth;
        Logger.i(TAG, "Screen width : " + screenWidth + " height : " + screenHeight);

        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

        if (videoProportion > screenProportion) {
            lp.height = screenHeight;
            lp.width = (int) ((float) screenHeight / videoProportion);
        }
        else {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth * videoProportion);
        }

        Logger.i(TAG, "Movie width : " + lp.width + " height : " + lp.height);
        // setFixedSize sets the surface's buffer size to the computed width and height.
        mSurfaceView.getHolder().setFixedSize(lp.width , lp.height);
    }

    private void play() {
        updateResolution();
        // The surface is resized even when the video is already playing; start is skipped in that
        // case.
        if (mPlayer.isPlaying())
            return;
        if (videoLoaded && surfaceCreated) {
            mPlayer.start();
        }
        else {
            Logger.i(TAG, "play() : pending mPlayer.start()");
        }
    }

    private boolean isPlayable() {
        if (mPlayer != null && videoLoaded && surfaceCreated && isCleanedup == false)
            return true;
        return false;
    }

    private void cleanup() {
        // Later calls return at once, so the several paths that end the video can each call this
        // safely.
        if (isCleanedup == true)
            return;
        isCleanedup = true;
        if (mPlayer != null) {
            // A player still preparing can't be stopped; release alone ends it.
            if (videoLoaded)
                mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the current playback position
        Logger.d(TAG, "Saved state 1");
        // Saves the position in milliseconds under savedPosition, which onCreate reads back into
        // startPosition.
        savedInstanceState.putInt("savedPosition", mPlayer.getCurrentPosition());
        Logger.d(TAG, "Saved state 2 : " + mPlayer.getCurrentPosition());

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }
}
