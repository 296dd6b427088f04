/*
 * Wraps one Android SoundPool on the music stream. It maps string sound ids to the pool's sample
 * ids and to the stream id of each sound's latest play. loadingCount tracks accepted loads so that
 * SoundPoolManager stops adding sounds here at 15. play either starts a loaded sample at once, or
 * installs a load-complete listener and loads the asset so playback starts once decoding ends.
 */
package com.sysaria.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class SoundPoolWrapper {
    SoundPool soundPool;
    // Map of sound ids to SoundPool sample ids
    Map<String, Integer> loadedIds;
    // Map of sound ids to SoundPool stream ids
    Map<String, Integer> streamIds;
    // Count of sounds loaded into this pool
    AtomicInteger loadingCount;
    /**
     * The stream id of the most recent play in this pool, whichever sound it was.
     */
    Integer lastStreamId;

    public SoundPoolWrapper() {
        // Arguments: at most 15 streams playing at once, the music audio stream, and source
        // quality 0.
        this.soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
        this.loadedIds = new ConcurrentHashMap<String, Integer>(15);
        this.loadingCount = new AtomicInteger(0);
        this.streamIds = new ConcurrentHashMap<String, Integer>(15);
    }

    public void load(final Context context, final String soundId, final String path) {
        try {
            // Counted before the load is tried and undone on failure, so a failed load does not
            // use up one of the 15 slots.
            loadingCount.incrementAndGet();
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(path);
            // SoundPool.load returns a sample id at once and decodes asynchronously; the sample
            // cannot be played until loading completes.
            int id = soundPool.load(assetFileDescriptor, 1);
            this.loadedIds.put(soundId, id);
            assetFileDescriptor.close();
        } catch (Exception ex) {
            loadingCount.decrementAndGet();

        }
    }

    public void unload(String soundId) {
        try {
            // Mirrors load: the count is decremented first and restored if unloading throws.
            loadingCount.decrementAndGet();
            Integer id = this.loadedIds.get(soundId);
            if (id != null) {
                this.soundPool.unload(id);
                this.loadedIds.remove(soundId);
            }
        } catch (Exception ex) {
            loadingCount.incrementAndGet();
        }
    }

    @SuppressLint("NewApi")
    public void play(final Context context, final String soundId, final String path, final boolean loop) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The device's current music volume level is read on each call and used as both the left
        // and right volume of the new stream.
        final int streamVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // check if sound is loaded
        Integer id = this.loadedIds.get(soundId);
        if (id == null) {
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Only the sample this play loaded; later loads into the pool don't play.
                    if (!Integer.valueOf(sampleId).equals(loadedIds.get(soundId))) return;
                    int loopStream = 0;
                    if (loop) {
                        // -1 makes SoundPool loop until stopped; 0 plays once.
                        loopStream = -1;
                    }
                    lastStreamId = soundPool.play(sampleId, streamVolume, streamVolume, 1, loopStream, 1f);
                    // Streams are keyed by sound id, so a newer play of the same sound overwrites
                    // the earlier stream id.
                    streamIds.put(soundId, lastStreamId);
                }
            });

            try {
                loadingCount.incrementAndGet();
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(path);
                id = soundPool.load(assetFileDescriptor, 1);
                this.loadedIds.put(soundId, id);
                assetFileDescriptor.close();

            } catch (IOException ex) {
                loadingCount.decrementAndGet();
            }
        } else {
            try {
                int loopStream = 0;
                if (loop) {
                    loopStream = -1;
                }
                this.lastStreamId = soundPool.play(id, streamVolume, streamVolume, 1, loopStream, 1f);
                streamIds.put(soundId, this.lastStreamId);
            } catch (Exception ex) {
            }
        }
    }

    public void pause(String soundId) {
        Integer streamId = this.streamIds.get(soundId);
        // Acts on the stream from this id's latest play; earlier streams of the same sound are not
        // tracked.
        soundPool.pause(streamId);
    }

    public void resume(String soundId) {
        Integer streamId = this.streamIds.get(soundId);
        soundPool.resume(streamId);
    }

    public void stop(String soundId) {
        Integer streamId = this.streamIds.get(soundId);
        soundPool.stop(streamId);
    }
    public void setVolume(float volume, String soundId) {
        Integer streamId = this.streamIds.get(soundId);
        // Does nothing until the sound has been played at least once in this pool.
        if (streamId != null) soundPool.setVolume(streamId, volume, volume);
    }

    public boolean containsSound(String soundId) {
        return this.loadedIds.containsKey(soundId);
    }

    public boolean isFull() {
        // Example: after 15 successful loads the count reaches 15, and the manager sends new
        // sounds to another wrapper.
        return this.loadingCount.get() >= 15;
    }
}
