/*
 * Spreads sounds across a growing list of SoundPoolWrapper instances, each of which accepts at
 * most 15 loads. Every per-sound call first scans the list for the wrapper whose loaded ids
 * contain the sound id and forwards the call to it. When no wrapper knows the id, load and play
 * use the first wrapper that is not full, or else append a new one. Exceptions thrown inside these
 * calls are caught and discarded, so callers get no error signal.
 */
package com.sysaria.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoundPoolManager {
    private List<SoundPoolWrapper> pools;

    public SoundPoolManager() {
        this.pools = Collections.synchronizedList(new ArrayList<SoundPoolWrapper>());
    }

    public void load(final Context context, final String soundId, final String path) {
        try {
            // check if we already have it
            for (SoundPoolWrapper wrapper : this.pools) {
                if (wrapper.containsSound(soundId)) {
                    // already loaded - dont do anything
                    return;
                }
            }

            // Earlier wrappers are filled first; for example, the 16th sound goes to a second
            // wrapper once the first holds 15.
            for (SoundPoolWrapper wrapper : this.pools) {
                if (!wrapper.isFull()) {
                    // found unfull pool - add
                    wrapper.load(context, soundId, path);
                    return;
                }
            }
            // need to make a new one
            SoundPoolWrapper newWrapper = new SoundPoolWrapper();
            // The wrapper is added before loading, so the list keeps it even when the load fails,
            // and it stays available for later sounds.
            this.pools.add(newWrapper);
            newWrapper.load(context, soundId, path);
        } catch (Exception ex) {
        }
    }

    public void unload(String soundId) {
        try {
            // Only the first wrapper holding the id is touched; load and play skip any id already
            // present, so an id lands in one wrapper.
            for (SoundPoolWrapper wrapper : this.pools) {
                if (wrapper.containsSound(soundId)) {
                    wrapper.unload(soundId);
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    public void stop(String soundId) {
        try {
            for (SoundPoolWrapper wrapper : this.pools) {
                if (wrapper.containsSound(soundId)) {
                    wrapper.stop(soundId);
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }
    
    public void pause(String soundId) {
        try {
            for (SoundPoolWrapper wrapper : this.pools) {
                if (wrapper.containsSound(soundId)) {
                    wrapper.pause(soundId);
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    public void resume(String soundId) {
        try {
            for (SoundPoolWrapper wrapper : this.pools) {
                if (wrapper.containsSound(soundId)) {
                    wrapper.resume(soundId);
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    public void setVolume(String soundId, float volume, String path) {
        try {
            for (SoundPoolWrapper wrapper : this.pools) {
                if (wrapper.containsSound(soundId)) {
                    wrapper.setVolume(volume, soundId);
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    public void play(final Context context, final String soundId, final String path, boolean loop) {
        try {
            // A known id plays from its own wrapper; an unknown id is loaded and played by a
            // wrapper chosen the same way as in load.
            for (SoundPoolWrapper wrapper : this.pools) {
                if (wrapper.containsSound(soundId)) {
                    wrapper.play(context, soundId, path, loop);
                    return;
                }
            }

            for (SoundPoolWrapper wrapper : this.pools) {
                if (!wrapper.isFull()) {
                    wrapper.play(context, soundId, path, loop);
                    return;
                }
            }
            // need to make a new one
            SoundPoolWrapper newWrapper = new SoundPoolWrapper();
            this.pools.add(newWrapper);
            newWrapper.play(context, soundId, path, loop);
        } catch (Exception ex) {
        }
    }

    public void release() {
        for (SoundPoolWrapper wrapper : this.pools) {
            // Each wrapper's SoundPool is released while the list still holds the wrappers;
            // SoundManager.clear replaces this manager right afterwards.
            wrapper.soundPool.release();
        }
    }
}
