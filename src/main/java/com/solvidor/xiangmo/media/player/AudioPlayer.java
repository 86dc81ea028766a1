/*
 * Plays an ordered list of narration tracks through one MediaPlayer at a time. Every track switch
 * goes through prepare, which releases the old player, builds a new one and prepares it
 * asynchronously. MediaPlayer's callbacks then drive the state: onPrepared starts playback when
 * auto play or a pending request asks for it, onCompletion moves on, and onError drops the player.
 * The PlayerCallback hears idle, preparing, prepared and next, plus each track's title and logo.
 */
package com.solvidor.xiangmo.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.solvidor.xiangmo.callback.PlayerCallback;
import com.solvidor.xiangmo.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Playlist player on MediaPlayer, owned by widget.player.PlayerService. Tracks are added with
 * load() in the order their places arrive; setPlayMode(position) switches to the track at that
 * position. With auto play a prepared track starts at once and a finished one moves to the next.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private static class Track {
        final String localPath;
        final String url;
        final String title;
        final String logo;

        Track(String localPath, String url, String title, String logo) {
            this.localPath = localPath;
            this.url = url;
            this.title = title;
            this.logo = logo;
        }

        /** A file already on the device wins over the remote address. */
        String source() {
            // The local file is used only when the path is non-empty and the file exists, so a
            // deleted download falls back to the url.
            if (localPath != null && localPath.length() > 0 && new File(localPath).exists()) {
                return localPath;
            }
            return url;
        }
    }

    private final PlayerCallback callback;
    private final ArrayList<Track> tracks = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    /**
     * Index of the track the player holds: -1 before the first load and after release. While it is
     * -1, load prepares track 0.
     */
    private int current = -1;
    private boolean autoPlay;
    private boolean prepared;
    /**
     * True from prepare until onPrepared, then it follows the buffering updates.
     */
    private boolean buffering;
    /**
     * A play request waiting for the asynchronous preparation; onPrepared consumes it, and pause
     * and stop clear it.
     */
    private boolean startWhenPrepared;

    public AudioPlayer(Context context, PlayerCallback callback) {
        this.callback = callback;
        callback.idle();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Adds a track; the first one is prepared at once. */
    public void load(String localPath, String mp3Url, String title, String logo) {
        tracks.add(new Track(localPath, mp3Url, title, logo));
        if (current < 0) {
            prepare(0);
        }
    }

    private void prepare(int position) {
        // Out-of-range positions are ignored and leave the current player as it is.
        if (position < 0 || position >= tracks.size()) {
            return;
        }
        // Releasing first keeps only one MediaPlayer alive. current moves even when setting the
        // new source fails below.
        releasePlayer();
        current = position;
        Track track = tracks.get(position);
        prepared = false;
        buffering = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        // Title and logo go out before the source is set, so the panel shows the track even when
        // it cannot be played.
        callback.loadInfo(track.title, track.logo);
        try {
            mediaPlayer.setDataSource(track.source());
            callback.preparing();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(getClass(), "cannot play " + track.source() + ": " + e);
            releasePlayer();
            buffering = false;
            callback.idle();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        buffering = false;
        callback.prepared();
        if (autoPlay || startWhenPrepared) {
            startWhenPrepared = false;
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With three tracks, finishing index 1 prepares index 2 with the start pending. Finishing
        // index 2, or any track without auto play, reports idle.
        if (autoPlay && current + 1 < tracks.size()) {
            callback.next();
            startWhenPrepared = true;
            prepare(current + 1);
        } else {
            callback.idle();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(getClass(), "player error " + what + "/" + extra);
        releasePlayer();
        buffering = false;
        callback.idle();
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called for
        // it.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // At 40%, a paused track counts as buffering and a playing one does not.
        buffering = percent < 100 && !mp.isPlaying();
    }

    public void start() {
        play();
    }

    public void play() {
        // With no player (never prepared, stopped or failed), play() prepares the current track,
        // or the first, and starts it when ready. On an empty playlist the request stays pending,
        // so the first later load starts playing once prepared.
        if (mediaPlayer == null) {
            startWhenPrepared = true;
            prepare(current < 0 ? 0 : current);
        } else if (prepared) {
            mediaPlayer.start();
        } else {
            // While a track is still preparing, only the request is noted; onPrepared starts it.
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing the pending request keeps a track that is still preparing from starting.
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            releasePlayer();
        }
        callback.idle();
    }

    public void seekTo(int msec) {
        // Seeks made before preparation finishes are dropped.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    /** Switches to the track at this playlist position and plays it. */
    public void setPlayMode(int position) {
        // Picking the track already held does nothing, even when it is stopped.
        if (position != current) {
            startWhenPrepared = true;
            prepare(position);
        }
    }

    public void playNext() {
        if (current + 1 < tracks.size()) {
            callback.next();
            startWhenPrepared = true;
            prepare(current + 1);
        }
    }

    public void playPrevious() {
        if (current > 0) {
            startWhenPrepared = true;
            prepare(current - 1);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isBuffering() {
        return buffering;
    }

    /**
     * Leaves current and the playlist intact, so play() can prepare the same track again.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /** Drops the player and the playlist. */
    public void release() {
        releasePlayer();
        tracks.clear();
        current = -1;
        startWhenPrepared = false;
    }
}
