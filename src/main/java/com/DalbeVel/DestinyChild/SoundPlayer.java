package com.DalbeVel.DestinyChild;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Sound effects on a SoundPool. Each path is loaded once and its sound id kept. A sound asked for
 * before its load completed is played from the load-complete callback. end() releases the pool;
 * the next playSound builds a new one. SoundTimeCheck unloads sounds unused for UNUSED_TIME_MS.
 */
public class SoundPlayer
{
	private static final int  MAX_STREAMS    = 10;
	private static final long UNUSED_TIME_MS = 60 * 1000;

	private Context                   mContext;
	private SoundPool                 mSoundPool;
	private float                     mVolume = 1.0f;
	// path -> sound id
	private HashMap<String, Integer>  mSoundIds       = new HashMap<String, Integer>();
	// sound id -> last time it was asked for
	private HashMap<Integer, Long>    mLastPlayTime   = new HashMap<Integer, Long>();
	private HashSet<Integer>          mLoadedIds      = new HashSet<Integer>();
	// sound id -> loop flag of the play waiting for the load to complete
	private HashMap<Integer, Boolean> mPendingPlays   = new HashMap<Integer, Boolean>();
	// Only the last MAX_STREAMS streams can still be playing; older ones were stopped by the pool.
	private ArrayDeque<Integer>       mStreamIds      = new ArrayDeque<Integer>();

	public SoundPlayer (Context context)
	{
		mContext = context;
	}

	/**
	 * Returns the stream id, or 0 when the sound is still loading (it starts once loaded) or
	 * could not be loaded.
	 */
	public synchronized int playSound (String path, boolean loop)
	{
		if (mSoundPool == null)
			createSoundPool();

		Integer soundId = mSoundIds.get(path);
		if (soundId == null)
		{
			int newId = loadSound(path);
			if (newId == 0)
				return 0;
			soundId = newId;
			mSoundIds.put(path, soundId);
		}

		mLastPlayTime.put(soundId, SystemClock.elapsedRealtime());

		if (!mLoadedIds.contains(soundId))
		{
			Log.i("Moderato", "playSound pending load " + path);
			mPendingPlays.put(soundId, loop);
			return 0;
		}

		return startStream(soundId, loop);
	}

	public synchronized int stopSound (int streamId)
	{
		if (mSoundPool != null)
			mSoundPool.stop(streamId);

		mStreamIds.remove(streamId);

		return streamId;
	}

	public synchronized void setSoundsVolume (float volume)
	{
		if (volume < 0)
			volume = 0;
		if (volume > 1)
			volume = 1;
		mVolume = volume;

		if (mSoundPool != null)
		{
			for (Integer streamId : mStreamIds)
				mSoundPool.setVolume(streamId, volume, volume);
		}
	}

	/**
	 * Unloads the sounds not asked for within UNUSED_TIME_MS.
	 */
	public synchronized void SoundTimeCheck ()
	{
		if (mSoundPool == null)
			return;

		long now = SystemClock.elapsedRealtime();
		Iterator<Map.Entry<String, Integer>> it = mSoundIds.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, Integer> entry = it.next();
			Integer soundId = entry.getValue();
			if (now - mLastPlayTime.get(soundId) < UNUSED_TIME_MS)
				continue;

			mSoundPool.unload(soundId);
			mLoadedIds.remove(soundId);
			mLastPlayTime.remove(soundId);
			mPendingPlays.remove(soundId);
			it.remove();
			Log.i("Moderato", "SoundPlayer unload " + entry.getKey());
		}
	}

	public synchronized void end ()
	{
		Log.i("Moderato", "SoundPlayer end ");
		if (mSoundPool != null)
		{
			mSoundPool.release();
			mSoundPool = null;
		}

		mSoundIds.clear();
		mLastPlayTime.clear();
		mLoadedIds.clear();
		mPendingPlays.clear();
		mStreamIds.clear();
	}

	private void createSoundPool ()
	{
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();

		mSoundPool = new SoundPool.Builder()
				.setMaxStreams(MAX_STREAMS)
				.setAudioAttributes(attributes)
				.build();

		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			@Override
			public void onLoadComplete (SoundPool soundPool, int sampleId, int status)
			{
				synchronized (SoundPlayer.this)
				{
					// A late callback from a pool released by end() is ignored.
					if (soundPool != mSoundPool)
						return;

					Integer soundId = sampleId;
					if (status != 0)
					{
						Log.i("Moderato", "SoundPlayer load failed " + sampleId + " status " + status);
						mSoundIds.values().remove(soundId);
						mLastPlayTime.remove(soundId);
						mPendingPlays.remove(soundId);
						return;
					}

					mLoadedIds.add(soundId);
					Boolean loop = mPendingPlays.remove(soundId);
					if (loop != null)
						startStream(soundId, loop);
				}
			}
		});
	}

	private int startStream (int soundId, boolean loop)
	{
		int streamId = mSoundPool.play(soundId, mVolume, mVolume, 1, loop ? -1 : 0, 1.0f);
		if (streamId != 0)
		{
			mStreamIds.addLast(streamId);
			if (mStreamIds.size() > MAX_STREAMS)
				mStreamIds.removeFirst();
		}
		return streamId;
	}

	/**
	 * Same lookup as MusicPlayer: an absolute path directly, else the external files directory if
	 * the file exists there, else the asset. Returns 0 on any error.
	 */
	private int loadSound (String path)
	{
		try
		{
			if (path.startsWith("/"))
				return mSoundPool.load(path, 1);

			String strFileName = MainActivity.GetExternalFileDirectory() + "/" + path;
			if (new File(strFileName).exists())
			{
				Log.i("Moderato", "OpenSoundFileFromExternal " + path);
				return mSoundPool.load(strFileName, 1);
			}

			Log.i("Moderato", "OpenSoundFile " + path);
			AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);
			// The pool keeps its own copy of the descriptor, so it can be closed after load.
			int soundId = mSoundPool.load(assetFileDescriptor, 1);
			assetFileDescriptor.close();
			return soundId;
		}
		catch (Exception e)
		{
			Log.i("Moderato", "error: " + e.getMessage());
			return 0;
		}
	}
}
