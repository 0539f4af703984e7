/*
 * Wraps a SoundPool of at most four streams on the music stream; ids chosen by the caller map to
 * the pool's own sound ids.
 */
package com.torrodor.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sounds by id: load a raw resource under an id, then play it by that id.
 */
public final class SoundPlayer {
	private final Context context;
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray sounds = new SparseIntArray();

	public SoundPlayer(Context context) {
		this.context = context;
	}

	public final void load(int id, int rawRes) {
		sounds.put(id, pool.load(context, rawRes, 1));
	}

	public final void play(int id) {
		// An id never loaded gives 0 from the SparseIntArray, which the pool does not play.
		pool.play(sounds.get(id), 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
