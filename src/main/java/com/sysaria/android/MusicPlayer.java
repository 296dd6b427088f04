/*
 * Plays one asset-backed music track at a time through a single MediaPlayer and remembers the
 * asset path it was built from, so playing the same path again reuses the player and a new path
 * replaces it. The paused flag records whether pause actually halted a running track, and resume
 * checks it. Stored left and right volumes are applied to each newly created player. After
 * release, play builds a fresh player.
 */
package com.sysaria.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class MusicPlayer {
    private Context context;
    private MediaPlayer player;
    private boolean paused;
    private String currentPath;

    private float volumeLeft;
    private float volumeRight;

    public MusicPlayer(Context ctx){
        this.context = ctx;
        this.resetState();
    }

    public void play(String path, boolean loop){
        if (this.currentPath == null) {
            this.player = this.createPlayer(path);
            this.currentPath = path;
        }
        else if (!this.currentPath.equals(path)){
            if (this.player != null){
                this.player.release();
            }
            this.player = this.createPlayer(path);
            this.currentPath = path;
        }
        if(this.player != null){
            // createPlayer has already prepared the player, and stop followed by prepare puts new
            // and reused players alike back into a startable state. seekTo(0) makes a replay start
            // from the beginning. Any error here is swallowed, and paused keeps its old value.
            this.player.stop();
            this.player.setLooping(loop);
            try {
                this.player.prepare();
                this.player.seekTo(0);
                this.player.start();
                this.paused = false;
            }
            catch (Exception ignored) { }
        }
    }

    public void stop(){
        if(this.player != null){
            this.player.stop();
            this.paused = false;
        }
    }

    public void pause(){
        if(this.player != null && this.player.isPlaying()){
            this.player.pause();
            this.paused = true;
        }
    }

    public void resume(){
        // Only a track halted by pause() resumes; stop() clears the flag, so resume after stop
        // does nothing.
        if(this.player != null && this.paused){
            this.player.start();
            this.paused = false;
        }
    }

    public void restart(){
        if(this.player != null){
            this.player.stop();
            try {
                this.player.prepare();
                this.player.seekTo(0);
                this.player.start();
                this.paused = false;
            }
            catch (Exception ignored) { }
        }
    }

    public boolean isPlaying(){
        return (this.player == null ) ? false : this.player.isPlaying();
    }

    public void release(){
        if (this.player != null)
            this.player.release();
        this.resetState();
    }

    public float getVolume(){
        // The average of the stored channel volumes: 0.5 by default, or 0 when no player exists.
        return (this.player != null) ? (this.volumeLeft + volumeRight)/2 : 0;
    }

    public void setVolume(float volume){
        // Without a player the call is dropped, so the stored level is not updated either.
        if(this.player != null){
            this.volumeLeft = this.volumeRight = volume;
            this.player.setVolume(this.volumeLeft, this.volumeRight);
        }
    }

    private void resetState(){
        this.volumeLeft = this.volumeRight = 0.5f;
        this.player = null;
        this.paused = false;
        this.currentPath = null;
    }

    private MediaPlayer createPlayer(String path){
        MediaPlayer player = null;
        try {
            AssetFileDescriptor afd = this.context.getAssets().openFd(path);
            player = new MediaPlayer();
            // Assets live inside the package file, so the player reads the asset's byte range
            // (start offset and length) from the shared file descriptor.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.setVolume(this.volumeLeft, this.volumeRight);
        }
        catch (Exception ignored) {
            if (player != null) player.release();
            player = null;
        }
        return player;
    }
}
