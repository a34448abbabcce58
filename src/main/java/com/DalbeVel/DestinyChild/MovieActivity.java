/*
 * Plays one video full screen from the app's raw resources, then closes the screen when the video
 * ends, when loading fails or, if allowed, when the screen is touched. onCreate reads its settings
 * from static fields: mute, touch-to-skip, background colour and target size. fileName is read
 * later, in loadVideoSource. onCreate hides the system bars according to a stored preference and
 * attaches a surface. surfaceCreated then builds a player through loadVideoSource, and onPrepared
 * sizes the surface to the video's aspect ratio and starts playback. mPlayer and mFirst are shared
 * by the touch, surface and player callbacks to tell whether a player exists and has started.
 */
package com.DalbeVel.DestinyChild;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class MovieActivity  extends AppCompatActivity implements  SurfaceHolder.Callback, MediaPlayer.OnPreparedListener
{
	public static boolean mMute;
	public static boolean mTouchToSkip;
	public static String        	fileName;
	SurfaceView mSurfaceView;
	public static int 		mBackgroundRed = 0;
	public static int 		mBackgroundGreen = 0;
	public static int 		mBackgroundBlue = 0;
	SurfaceHolder mSh;
	MediaPlayer mPlayer;
	/**
	 * True until onPrepared handles the current player; surfaceDestroyed sets it back so a rebuilt
	 * player is sized and started again.
	 */
	boolean	mFirst = true;
	/**
	 * Chooses what CheckHideNavigation applies: 0 applies uiOptionsOld, 1 applies uiOptions, and
	 * any other value, such as -1, changes nothing.
	 */
	public static int uiOptionsType = 0;
	public int uiOptions = 0;
	public int uiOptionsOld = 0;
	/**
	 * Target render size for the surface; 0 makes onPrepared fall back to the display size.
	 */
	public static int m_W = 0;
	public static int m_H = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams	.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		uiOptionsOld = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		// On KitKat and later, uiOptions hides both bars in sticky immersive mode, so a swipe
		// shows them only briefly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		else
			uiOptionsType = 0;

		// 	SystemHasSoftNavigation
		boolean useSoftNavigation = true;

		{
			// Navigation 바가 하드웨어인지 체크
			int identifier = MainActivity.GetAppContext().getResources().getIdentifier("config_showNavigationBar", "bool", "android");
			// getIdentifier returns 0 when the platform has no such resource, so a positive id
			// means the device itself reports whether it shows an on-screen navigation bar.
			if(identifier > 0)
			{
				boolean hasSoftwareKeys = MainActivity.GetAppContext().getResources().getBoolean(identifier);
				Log.i("Moderato", " config_showNavigationBar " + identifier + " : " + hasSoftwareKeys);
				if ( hasSoftwareKeys == false)
					useSoftNavigation = false;
			}
			else
			{
				boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
				boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
				Log.i("Moderato", " KeyCharacterMap KEYCODE_BACK, KEYCODE_HOME " + hasBackKey + hasHomeKey);

				// Without that resource, physical back and home keys together are taken to mean
				// there is no on-screen bar.
				if ( hasBackKey && hasHomeKey )
					useSoftNavigation = false;
				else
					useSoftNavigation = true;
			}

			// With hardware keys, type -1 makes CheckHideNavigation do nothing and the stored
			// preference replaces uiOptions; with soft keys the preference selects type 0 or 1.
			if( useSoftNavigation == false)
			{
				uiOptionsType = -1;
				uiOptions = MainActivity.GetSharedPreferenceInt("SetButtomUINavigation");
			}
			else
			{
				uiOptionsType = MainActivity.GetSharedPreferenceInt("SetButtomUINavigation");
			}
		}

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if(useSoftNavigation == true)
		{
			if (currentapiVersion >= Build.VERSION_CODES.M)
			{
				// Android 6이상
				getWindow().getDecorView().setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener()
				{
					@Override
					public void onSystemUiVisibilityChange(int visibility)
					{
						// Whenever the navigation bar becomes visible while type is 1, the hiding
						// flags are applied again.
						if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION )
						{
							if( uiOptionsType == 1)
							{
								Log.i("Moderato", "setOnSystemUiVisibilityChangeListener SYSTEM_UI_FLAG_HIDE_NAVIGATION");
								CheckHideNavigation();
							}
						}
					}
				});
			}
			CheckHideNavigation();
		}

		Context context		= getApplicationContext();
		Resources r 		= context.getResources();
		// Ids are looked up by name at run time, so the movie_view layout must define
		// movieRelativeLayout, surfView and placeholder.
		int idRelativeLayout 	= r.getIdentifier("movieRelativeLayout", "id", context.getPackageName());
		int idSurfaceView 		= r.getIdentifier("surfView", "id", context.getPackageName());
		int idplaceholder 		= r.getIdentifier("placeholder", "id", context.getPackageName());
		int idmovie_view 		= r.getIdentifier("movie_view", "layout", context.getPackageName());

		setContentView(idmovie_view);	// 실제 등록

		RelativeLayout rl = findViewById(idRelativeLayout);
		rl.setBackgroundColor (Color.rgb(mBackgroundRed, mBackgroundGreen, mBackgroundBlue));

		// Keeps the display awake during playback; deletePlayer clears this flag.
		getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mSurfaceView = findViewById(idSurfaceView);
		View placeholder = findViewById (idplaceholder);

		rl.setBackgroundColor (Color.rgb(mBackgroundRed, mBackgroundGreen, mBackgroundBlue));
		placeholder.setVisibility (View.GONE);

		if (mSurfaceView != null)
		{
			Log.i ("Moderato", "MovieActivity find sourfaceView");
			mSurfaceView.setBackgroundColor(Color.rgb (mBackgroundRed, mBackgroundGreen, mBackgroundBlue));
			// Keeps the video surface below the window rather than drawn over it.
			mSurfaceView.setZOrderOnTop (false);
			mSh = mSurfaceView.getHolder ();
			// The callback makes surfaceCreated start loading, and the player needs this holder as
			// its display.
			mSh.addCallback (this);
		}
		else
		{
			Log.i ("Moderato", "MovieActivity Cannot find sourfaceView");
		}
	}

	/**
	 * Always consumes the touch; only an ACTION_DOWN with touch-to-skip on and a live player ends
	 * playback and closes the screen.
	 */
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		super.onTouchEvent (event);
		if (mPlayer != null)
		{
			if (event.getAction () == MotionEvent.ACTION_DOWN)
			{
				if( mTouchToSkip == true)
				{
					// A player still preparing can't be stopped; release alone ends it.
					if( mFirst == false )
						mPlayer.stop ();
					mPlayer.release ();
					mPlayer = null;

					finish ();
				}
			}
		}
		return true;
	}

	/**
	 * fileName is a raw resource entry name placed after /raw/ in an android.resource URI.
	 * Failures are logged and close the screen.
	 */
	public void loadVideoSource()
	{
		try
		{
			//파일의 시스템 경로명으로 부터 MediaPlayer 객체를 불러오기 때문에 예외 처리가 필요하다.

			String FilePath = "android.resource://" + getPackageName() + "/raw/" + fileName;
			Log.i ("Moderato", "FilePath : " + Uri.parse (FilePath));

			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(this, Uri.parse(FilePath));
			mPlayer.setDisplay(mSh);
			// Preparation runs in the background, and playback begins in onPrepared, which is
			// registered on the next line.
			mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(this);
			if( mMute == true )
				mPlayer.setVolume(0, 0);
			else
				mPlayer.setVolume (1, 1);
			// When the video ends, the player is released and the screen closes.
			mPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener ()
			{
				@Override
				public void onCompletion (MediaPlayer mp)
				{
					mp.release ();
					mPlayer = null;
					finish();
				}
			});
		}
		catch (IOException e)
		{
			Log.i("Moderato", "loadVideoSource " + e.toString());
			finish();
		}
		catch (Exception e)
		{
			Log.i("Moderato", "loadVideoSource " + e.toString());
			finish();
		}
	}

	/**
	 * The mFirst guard makes sizing and start happen once per player.
	 */
	public void onPrepared(MediaPlayer mp)
	{
		// Prepare가 끝나고 시작한다.

		if( mFirst == true )
		{
			mFirst = false;
			int videoWidth = mPlayer.getVideoWidth();
			int videoHeight = mPlayer.getVideoHeight();
			Log.i("Moderato", "video witdh : " + videoWidth + " height : " + videoHeight);

			// 화면 너비에 맞춰 크기 조정

			int maxWidth 	 = m_W;
			int maxHeight 	 = m_H;

			if( maxWidth == 0)
				maxWidth = getWindowManager ().getDefaultDisplay().getWidth();

			if( maxHeight == 0)
				maxHeight = getWindowManager ().getDefaultDisplay().getHeight();


			Log.i("Moderato", "Render Screen witdh : " + m_W + " height : " + m_H);

			ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

			lp.width = maxWidth;
			// Height keeps the video's aspect ratio at full width: for width 1080 and a 1920x1080
			// video, 1080 * (1080 / 1920) = 607.
			lp.height = (int) (maxWidth * ((float) videoHeight / (float) videoWidth));

			Log.i ("Moderato", "movie witdh : " + lp.width + " height : " + lp.height);

			mSurfaceView.setLayoutParams(lp);

			// The surface's solid background is drawn over the video, so it is cleared 250 ms
			// after the first frame renders.
			mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
			{
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra)
				{
					boolean bReturn = false;
					Log.i("Moderato", "oninfo " + what);

					if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
					{
						bReturn = true;
						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
							}
						}, 250);
					}
					// Reports the event as handled only for the render-start case.
					return bReturn;
				}
			});

			mPlayer.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		loadVideoSource();
	}

	/**
	 * Nothing is needed here; sizing happens once in onPrepared.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The surface goes when the screen stops or closes. The player goes with it, and the one
		// that surfaceCreated builds on return starts from the beginning once prepared.
		if (mPlayer != null)
		{
			mPlayer.release ();
			mPlayer = null;
		}
		mFirst = true;
	}
	/**
	 * Does nothing when there is no player; otherwise it stops the player, releases it and lets
	 * the display sleep again.
	 */
	public void deletePlayer()
	{
		if (mPlayer != null)
		{
			mPlayer.stop ();
			mPlayer.release ();
			mPlayer = null;

			getWindow ().clearFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Flags are reapplied when focus returns, because the bars can show again while the window
		// is unfocused.
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			CheckHideNavigation();
	}

	public void CheckHideNavigation()
	{
		Log.i("Moderato", "CheckHideNavigation " + uiOptionsType);
		if( uiOptionsType == 0)
		{
			Log.i("Moderato", "setSystemUiVisibility " + uiOptionsOld);
			getWindow().getDecorView().setSystemUiVisibility(uiOptionsOld);
		}
		else if( uiOptionsType == 1)
		{
			Log.i("Moderato", "setSystemUiVisibility " + uiOptions);
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}
}
