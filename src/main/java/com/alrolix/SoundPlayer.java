/*
 * Wraps a SoundPool. init creates the pool and reads the music stream volume once; load maps
 * caller-chosen indexes to pool sound ids; play looks up an index and plays it at that stored
 * volume. init must run before load or play.
 */
package com.alrolix;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundPlayer
{
	
	private SoundPool soundPool;
	
	private HashMap<Integer, Integer> soundIds;
	
	private int volume;
	
	public final void play(int id) {
		this.soundPool.play(soundIds.get(id), volume, volume, 1, 0, 1.0F);
	}
	
	public final void init(Context context) {
		// Up to 25 streams on the music stream.
		soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<Integer, Integer>();
        AudioManager audiomanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        volume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public final void load(Context context, int id, int index)
    {
        soundIds.put(index, soundPool.load(context, id, 1));
    }
}
