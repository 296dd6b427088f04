/*
 * Gives each asset path a small integer id, counting up from 0, and drives a SoundPoolManager with
 * that id as a string key. Callers can then stop, pause or resume a sound by the id that loadSound
 * or playSound returned. clear releases the pools and restarts numbering at 0.
 */
package com.sysaria.android;

import android.content.Context;

import java.util.HashMap;

public class SoundManager {
    final private int missingId = -1;
    final private int errorId = -1;

    private SoundPoolManager pool;
    private HashMap<String, Integer> soundIds;
    private Context context;
    private int nextId = 0;

    private float volumeLeft;
    private float volumeRight;

    private static float masterVolume = 1.0f;

    public SoundManager(Context ctx) {
        this.context = ctx;
        this.pool = new SoundPoolManager();
        this.reset();
    }

    public int loadSound(String path) {
        int id;
        // Example: loading a.ogg and then b.ogg returns 0 and 1; loading a.ogg again returns 0
        // without touching the pool.
        if (this.soundIds.get(path) != null) {
            id = this.soundIds.get(path);
        } else {
            // it's not loaded
            id = nextId++;
            this.pool.load(this.context, "" + id, path);
            if (id != errorId) {
                this.soundIds.put(path, id);
            }
        }
        return id;
    }

    public void unload(String path) {
        Integer id = this.soundIds.get(path);
        if (id != null) {
            this.pool.unload("" + id);
        }
    }

    public int playSound(String path, boolean loop) {
        Integer id = this.soundIds.get(path);
        if (id != null) {
            this.pool.play(this.context, "" + id, path, loop);
        } else {
            // Not loaded yet: the pool loads it and plays it once loading completes.
            id = nextId++;
            this.soundIds.put(path, id);
            this.pool.play(this.context, "" + id, path, loop);
        }
        return id;
    }

    public void stop(int id) {
        this.pool.stop("" + id);
    }

    public void pause(int id) {
        this.pool.pause("" + id);
    }

    public void resume(int id) {
        this.pool.resume("" + id);
    }

    public float getVolume(){
        // Reports the last level given to setVolume for any path, which is 0.5 after construction
        // or clear.
        return (this.volumeLeft + volumeRight)/2;
    }

    public void setVolume(String path, float volume) {
        Integer id = this.soundIds.get(path);
        this.volumeLeft = this.volumeRight = volume;
        this.pool.setVolume("" + id, volume, path);
    }

    public void setMasterVolume(float volume){
        SoundManager.masterVolume = volume;
    }

    public void clear(){
        this.pool.release();
        this.soundIds.clear();
        // reset also replaces the released pool and restarts ids at 0, so ids handed out earlier
        // can name different sounds afterwards.
        this.reset();
    }

    private void reset(){
        this.soundIds = new HashMap<String, Integer>();
        this.pool = new SoundPoolManager();
        this.volumeLeft = this.volumeRight = 0.5f;
        this.nextId = 0;
    }
}
