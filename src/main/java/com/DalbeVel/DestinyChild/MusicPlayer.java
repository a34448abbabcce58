/*
 * Manages game audio with two kinds of MediaPlayer: one background track in
 * mBackgroundMediaPlayer, and any number of keyed players in mBGMPlayer, each keyed by its path.
 * preloadMusic prepares the background track synchronously, and pauseMusic, resumeMusic and
 * rewindMusic act on it. playMusic, stopMusic, pauseBGM, resumeBGM and setVolume act on the keyed
 * players. createMediaplayerFromAssets opens a path as an absolute file, then as a file under the
 * external files directory, then as an app asset. isPreparingMap marks keyed players whose
 * asynchronous preparation has not finished, which changes how they are stopped, played and
 * reported.
 */
package com.DalbeVel.DestinyChild;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MusicPlayer
{
	private static boolean mMusicLoopFlag;
	private MediaPlayer                  mBackgroundMediaPlayer;
	private  HashMap<String, MediaPlayer> mBGMPlayer;
	/**
	 * Keys paused by pauseBGM, which resumeBGM restarts; stopMusic removes its key from this list.
	 */
	private ArrayList<String>			  mListBGMPlayingPath;
	/**
	 * Volume given to each new player at creation, starting at 0.5; setVolume updates it, so later
	 * players take the last value set.
	 */
	private float                        mLeftVolume;
	private float                        mRightVolume;
	/**
	 * Path of the background track, so that preloadMusic skips a path it already loaded.
	 */
	private String 						 mCurrentPath;
	private Context                      mContext;
	// Key name, is preparing async
	private HashMap<String, Integer> isPreparingMap = new HashMap<>();
	public MusicPlayer (Context context)
	{
		mContext = context;
		initData();
	}

	/**
	 * mCurrentPath is updated even when loading fails, so a later call with the same path returns
	 * without trying again.
	 */
	public void preloadMusic (String path)
	{
		if (mCurrentPath == null || !mCurrentPath.equals (path))
		{
			Log.i("Moderato", "mBackgroundMediaPlayer preloadMusic : " + path);
			MediaPlayer mediaPlayer = createMediaplayerFromAssets (path);
			try
			{
				// resumeMusic and rewindMusic start and stop it, so it is prepared here.
				if (mediaPlayer != null)
					mediaPlayer.prepare();
			}
			catch (Exception e)
			{
				Log.i("Moderato", "preloadMusic: error state");
				mediaPlayer.release();
				mediaPlayer = null;
			}

			if(mediaPlayer != null)
			{
				// The old track is released only after the new one has been prepared.
				if (mBackgroundMediaPlayer != null)
					mBackgroundMediaPlayer.release();
				mBackgroundMediaPlayer = mediaPlayer;
			}

			mCurrentPath = path;
		}
	}

	public MediaPlayer getBGMPlayer(String pszKey)
	{
		if(mBGMPlayer.containsKey(pszKey))
			return mBGMPlayer.get(pszKey);
		else
			return null;
	}

	/**
	 * The first call for a path creates and stores a player and marks it as preparing; its
	 * onPrepared starts it and removes the mark.
	 */
	public void playMusic (final String path, final boolean isLoop)
	{
		if (!mBGMPlayer.containsKey(path))
		{
			MediaPlayer mPlayer = createMediaplayerFromAssets(path);
			if (mPlayer == null)
				return;
			mBGMPlayer.put(path, mPlayer);
			isPreparingMap.put(path, 1);
		}

		Log.i("Moderato", "Play MusicPlayer " + path);

		MediaPlayer mPlayer = getBGMPlayer(path);

		mPlayer.setLooping(isLoop);
		mMusicLoopFlag = isLoop;

		// 파일 열기를 비동기로 처리하여 어플 실행이 멈추는 현상방지
		if (isPreparingMap.containsKey(path))
		{
			try
			{
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer mp)
					{
						mp.start();

						isPreparingMap.remove(path);
					}
				});

				mPlayer.prepareAsync();
			}
			catch (IllegalArgumentException e)
			{
				System.out.println("playMusic: IllegalArgumentException error state" + e);
			} catch (Exception e)
			{
				System.out.println("playMusic: error state" + e);
			}
		}
		else
		{
			// A player that is already playing restarts from 0, while a paused one resumes where
			// it stopped.
			if (mPlayer.isPlaying ())
				mPlayer.seekTo (0);

			mPlayer.start ();
		}
	}

	/**
	 * Removes the player from both collections, so a later playMusic for the same path builds a
	 * fresh player.
	 */
	public void stopMusic(String path)
	{
		if (mBGMPlayer.containsKey(path))
		{
			MediaPlayer mPlayer = mBGMPlayer.get(path);
			// A player still preparing can't be stopped; release alone ends it.
			if (!isPreparingMap.containsKey(path))
				mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();

			mBGMPlayer.remove(path);
			mListBGMPlayingPath.remove(path);

			Log.i("Moderato", "Stop MusicPlayer " + path);
		}
	}

	public void pauseMusic ()
	{
		if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying())
		{
			mBackgroundMediaPlayer.pause();
			Log.i("Moderato", "Pause MusicPlayer " + mCurrentPath);
		}
	}

	public void resumeMusic ()
	{
		if (mBackgroundMediaPlayer != null)
		{
			mBackgroundMediaPlayer.start();
			Log.i("Moderato", "Resume MusicPlayer " + mCurrentPath);
		}
	}

	public void pauseBGM ()
	{
		// Cleared first, so the list holds only the players this call paused.
		mListBGMPlayingPath.clear();
		if (mBGMPlayer != null)
		{
			Iterator<Map.Entry<String, MediaPlayer>> it = mBGMPlayer.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<String, MediaPlayer> entry = it.next();
				if (entry.getValue().isPlaying())
				{
					entry.getValue().pause();
					mListBGMPlayingPath.add(entry.getKey());
					Log.i("Moderato", "Pause MusicPlayer " + entry.getKey());
				}
			}
		}
	}

	public void resumeBGM ()
	{
		// Only recorded paths are restarted, and the list is emptied afterwards, so a second call
		// does nothing.
		if (mBGMPlayer != null && mListBGMPlayingPath.size() > 0)
		{
			for (int i = 0; i < mListBGMPlayingPath.size(); i++)
			{
				String path = mListBGMPlayingPath.get(i);
				MediaPlayer mPlayer = mBGMPlayer.get(path);
				mPlayer.start();

				Log.i("Moderato", "Resume MusicPlayer " + path);
			}

			mListBGMPlayingPath.clear();
		}
	}

	/**
	 * After stop, a player must be prepared again before it can start; here that is done
	 * synchronously, and a failure leaves the track stopped.
	 */
	public void rewindMusic()
	{
		if (mBackgroundMediaPlayer != null)
		{
			mBackgroundMediaPlayer.stop();

			Log.i("Moderato", "mBackgroundMediaPlayer rewindMusic");
			try
			{
				mBackgroundMediaPlayer.prepare();
				mBackgroundMediaPlayer.seekTo(0);
				mBackgroundMediaPlayer.start();

			} catch (Exception e)
			{
				Log.i("Moderato", "rewindMusic: error state");
			}
		}
	}

	public boolean isMusicPlaying()
	{
		boolean bReturn;
		if( mBackgroundMediaPlayer == null)
		{
			bReturn = false;
			Log.i("Moderato", "isMusicPlaying mBackgroundMediaPlayer == NULL ");
		}
		else
		{
			Log.i("Moderato", "isMusicPlaying mBackgroundMediaPlayer isPlaying");
			bReturn = mBackgroundMediaPlayer.isPlaying();
		}

		return bReturn;
	}

	public boolean isMusicPlaying( String pszKey)
	{
		Log.i("Moderato", "isMusicPlaying : " + pszKey);
		if(!mBGMPlayer.containsKey(pszKey))
			return false;
		else if (isPreparingMap.containsKey(pszKey))
			return true;

		MediaPlayer mPlayer = mBGMPlayer.get(pszKey);
		if ( mPlayer == null)
			return false;

		return mPlayer.isPlaying();
	}

	public void end ()
	{
		Log.i("Moderato", "mBackgroundMediaPlayer end ");
		if (mBackgroundMediaPlayer != null)
			mBackgroundMediaPlayer.release();
		for (MediaPlayer player : mBGMPlayer.values())
			player.release();

		// initData supplies new empty collections and resets both volumes to 0.5.
		initData();
	}

	public float getBackgroundVolume()
	{
		Log.i("Moderato", "mBackgroundMediaPlayer getBackgroundVolume ");
		float fvolume = 0;
		if (mBackgroundMediaPlayer != null)
			fvolume = ((mLeftVolume + mRightVolume) / 2);

		return fvolume;
	}

	/**
	 * Clamps the value to 0..1, so 1.3 becomes 1; an unknown key changes nothing, not even the
	 * stored volume.
	 */
	public void setVolume(String pszKey, float fvalue)
	{
		MediaPlayer mPlayer = getBGMPlayer(pszKey);

		if (mPlayer != null)
		{
			if (fvalue < 0)
				fvalue = 0;
			if (fvalue > 1)
				fvalue = 1;
			mLeftVolume = fvalue;
			mRightVolume = fvalue;
			mPlayer.setVolume(fvalue, fvalue);
		}
	}

	private void initData()
	{
		mLeftVolume = 0.5f;
		mRightVolume = 0.5f;
		mBackgroundMediaPlayer = null;
		mBGMPlayer = new HashMap<String, MediaPlayer> ();
		mListBGMPlayingPath	= new ArrayList<String> ();
	}


	private MediaPlayer createMediaplayerFromAssets(String path)
	{
		MediaPlayer mediaPlayer 					= new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		try
		{
			// A leading slash means an absolute file path, which is used as is.
			if( path.startsWith ("/") == true)
			{
				mediaPlayer.setDataSource (path);
			}
			else
			{
				boolean bError = true;
				String strFileName = MainActivity.GetExternalFileDirectory () + "/" + path;

				File file = new File(strFileName);
				if (file.exists())
				{
					// The stream closes after setDataSource returns, and the player keeps its own
					// access to the file.
					try (FileInputStream fs = new FileInputStream (file))
					{
						mediaPlayer.setDataSource(fs.getFD());
					}
					bError = false;
					Log.i ("Moderato", "OpenMusicFileFromExternal " + path);
				}

				if( bError == true)
				{
					Log.i ("Moderato", "OpenMusicFile " + path);
					// Assets lie inside the package, so they are read through a descriptor with an
					// offset and a length.
					AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(path);
					Log.i ("Moderato", "OpenMusicSuccess " + path);

					mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(),
							assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
					assetFileDescritor.close();
				}
			}
			mediaPlayer.setVolume(mLeftVolume, mRightVolume);
		}
		catch (Exception e)
		{
			// Any failure releases the player and returns null, which callers check for.
			mediaPlayer.release();
			mediaPlayer = null;
			Log.i("Moderato", "error: " + e.getMessage());
		}
		return mediaPlayer;
	}
}
