package com.syvetix.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.DalbeVel.DestinyChild.MusicPlayer;
import com.DalbeVel.DestinyChild.SoundPlayer;

/**
 * Keeps one sound player and one music player across configuration changes. Both are ended when
 * the view model is cleared.
 */
public class DCViewModel extends AndroidViewModel {
    private final SoundPlayer m_soundPlayer;
    private final MusicPlayer m_musicPlayer;

    public DCViewModel(Application application) {
        super(application);
        m_soundPlayer = new SoundPlayer(application);
        m_musicPlayer = new MusicPlayer(application);
    }

    public SoundPlayer getSoundPlayer() {
        return m_soundPlayer;
    }

    public MusicPlayer getMusicPlayer() {
        return m_musicPlayer;
    }

    @Override
    protected void onCleared() {
        m_soundPlayer.end();
        m_musicPlayer.end();
        super.onCleared();
    }
}
