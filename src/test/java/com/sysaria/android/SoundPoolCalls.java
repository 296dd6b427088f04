/*
 * Robolectric shadow that turns SoundPool's native calls into entries in one static list shared by
 * every pool. A test calls start first to empty it, then runs the sound code and compares calls.
 */
package com.sysaria.android;

import android.media.SoundPool;

import java.io.FileDescriptor;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Keeps what the sound code asks of each SoundPool: loads (samples 1, 2, ...), plays (stream 100 +
 * sample), pauses, resumes, stops, unloads and releases. A load completes when a test calls loaded.
 */
@Implements(SoundPool.class)
public class SoundPoolCalls extends ShadowSoundPool {
	static final List<String> calls = new CopyOnWriteArrayList<String>();
	/**
	 * Maps each sample id to the pool that loaded it; entries are never removed, not even on
	 * unload.
	 */
	static final Map<Integer, SoundPoolCalls> pools = new ConcurrentHashMap<Integer, SoundPoolCalls>();

	@RealObject
	SoundPool pool;
	SoundPool.OnLoadCompleteListener listener;

	static void start() {
		calls.clear();
		pools.clear();
	}

	/** The pool that loaded the sample tells its listener that loading is done. */
	static void loaded(int sample) {
		// A sample that was never loaded gives null here, and then a NullPointerException.
		SoundPoolCalls shadow = pools.get(sample);
		if (shadow.listener != null) {
			// Status 0 is SoundPool's success code.
			shadow.listener.onLoadComplete(shadow.pool, sample, 0);
		}
	}

	@Implementation
	protected int _load(FileDescriptor fd, long offset, long length, int priority) {
		// Ids run on across all pools and are never reused: after loads 1 and 2 and an unload of
		// 1, the next load gets 3.
		int sample = pools.size() + 1;
		pools.put(sample, this);
		calls.add("load " + sample);
		return sample;
	}

	@Implementation
	protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		this.listener = listener;
	}

	@Implementation
	protected int _play(int sample, float left, float right, int priority, int loop, float rate, int playerId) {
		calls.add("play " + sample + " loop " + loop);
		// Stream ids are 100 plus the sample, so sample 1 plays as stream 101.
		return 100 + sample;
	}

	@Implementation
	protected void pause(int stream) {
		calls.add("pause " + stream);
	}

	@Implementation
	protected void resume(int stream) {
		calls.add("resume " + stream);
	}

	@Implementation
	protected void stop(int stream) {
		calls.add("stop " + stream);
	}

	@Implementation
	protected boolean unload(int sample) {
		calls.add("unload " + sample);
		return true;
	}

	@Implementation
	protected void native_release() {
		calls.add("release");
	}
}
