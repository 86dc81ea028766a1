/*
 * A bound service that wraps an AudioPlayer, holds audio focus for it and relays player events to
 * a client Handler. A client binds, gets the instance through LocalBinder and sets a callback
 * Handler. It then drives playback with load, play, pause, seek and track methods, which mostly
 * forward to the player. Player callbacks, play and pause become Message objects whose what codes
 * come from the MSG_ constants or ServiceCallback. play and pause also broadcast to PlayerReceiver
 * so the notification icon follows. Intents started on the service carry next, prev or pause
 * actions, which run on the IntentService worker thread.
 */
package com.solvidor.xiangmo.widget.player;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.solvidor.xiangmo.callback.PlayerCallback;
import com.solvidor.xiangmo.media.player.AudioPlayer;
import com.solvidor.xiangmo.util.Logger;

public class PlayerService extends IntentService {
    private final IBinder binder = new LocalBinder();
    /**
     * Created in onCreate; every forwarding method relies on onCreate having run.
     */
    AudioPlayer player;
    /**
     * What codes for messages sent to callbackHandler; loadInfo and loadLyc use codes from
     * ServiceCallback instead.
     */
    public static final int MSG_IDLE = 0;
    public static final int MSG_PREPARING = 1;
    public static final int MSG_PREPARED = 2;
    public static final int MSG_NEXT = 3;
    public static final int MSG_PLAYING = 4;
    public static final int MSG_PAUSED = 5;
    public static final int MSG_PREV = 6;
    private Handler callbackHandler;
    AudioManager audioManager;
    public PlayerService() {
        super("PlayerService");
    }

    public PlayerService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new AudioPlayer(this, playerCallback);
        player.setAutoPlay(true);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * Tracks whether playback is wanted, not whether the player is playing. pause clears it, play
     * sets it, and the focus listener reads it on AUDIOFOCUS_GAIN to decide whether to resume.
     */
    boolean playing = true;
    /**
     * Turns each player event into a Message; loadInfo and loadLyc carry their strings in a Bundle
     * under the keys title, logo, artist and localPath.
     */
    private PlayerCallback playerCallback = new PlayerCallback() {

        @Override
        public void idle() {
            Message msg = new Message();
            msg.what = MSG_IDLE;
            dispatchMessage(msg);
        }

        @Override
        public void preparing() {
            Message msg = new Message();
            msg.what = MSG_PREPARING;
            dispatchMessage(msg);
        }

        @Override
        public void prepared() {
            Message msg = new Message();
            msg.what = MSG_PREPARED;
            dispatchMessage(msg);
        }

        @Override
        public void next() {
            Message msg = new Message();
            msg.what = MSG_NEXT;
            dispatchMessage(msg);

        }

        @Override
        public void loadInfo(String title, String logo) {
            Message msg = new Message();
            msg.what = ServiceCallback.LOAD_SONG_INFO;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("logo", logo);
            msg.setData(bundle);
            dispatchMessage(msg);
        }

        @Override
        public void loadLyc(String title, String artist, String localPath) {
            Message msg = new Message();
            msg.what = ServiceCallback.LOAD_SONG_LC;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("artist", artist);
            bundle.putString("localPath", localPath);
            msg.setData(bundle);
            dispatchMessage(msg);
        }
    };

    public void load(final String localPath, final String mp3Url, final String title, final String logo) {
        player.load(localPath, mp3Url, title, logo);
    }

    public void stop() {
        player.stop();
    }

    public void start() {
        // If focus is refused, the player is left untouched.
        int res = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            player.start();
        }
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void setPlayMode(int mode) {
        player.setPlayMode(mode);
    }

    public void release() {
        player.release();
    }

    public void playNext() {
        player.playNext();
    }

    public void playPrevious() {
        player.playPrevious();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        // Cleared so a later focus gain does not resume; the transient-loss branch sets it back
        // after calling this.
        playing = false;
        player.pause();
        Message msg = new Message();
        msg.what = MSG_PAUSED;
        dispatchMessage(msg);
        // Sent even when no Handler is set, so the notification icon follows regardless of any
        // client.
        PlayerReceiver.sendPause(this);
    }

    public void play() {
        // Set before the focus request, so even a refused request keeps the wish to play, and a
        // later AUDIOFOCUS_GAIN calls play again.
        playing = true;
        int res = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // The message and the notification broadcast go out only when focus is granted.
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            player.play();
            Message msg = new Message();
            msg.what = MSG_PLAYING;
            dispatchMessage(msg);
            PlayerReceiver.sendPlay(this);
        }
    }

    public boolean isPrepared() {
        return player.isPrepared();
    }

    public boolean isBuffering() {
        return player.isBuffering();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Only a client in the same process can cast the returned IBinder to this class and call the
     * service directly.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            Logger.log(getClass(), "getService");
            return PlayerService.this;
        }
    }

    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (player != null) {
                        // Resumes only if playback was not deliberately paused.
                        if (playing) {
                            play();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // On a permanent loss, focus is given up, and pause clears playing, so a later
                    // gain does not resume.
                    audioManager.abandonAudioFocus(focusListener);
                    if (player != null) {
                        if (isPlaying()) {
                            pause();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (player != null) {
                        if (isPlaying()) {
                            pause();
                            // pause just cleared playing; setting it back makes the
                            // AUDIOFOCUS_GAIN branch resume when focus returns.
                            playing = true;
                        }
                    }
                    break;
                // Nothing is done, so playback continues when another app only asks to duck.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        player.release();
        // Abandoning focus here stops the listener from getting callbacks after the service is
        // gone.
        audioManager.abandonAudioFocus(focusListener);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
            // Only next, prev and pause are acted on; any other action value is ignored.
            String action = intent.getStringExtra("action");
            Logger.log(getClass(), "intent:" + action);
            if(action.equals("next")){
                playNext();
            }else if(action.equals("prev")){
                playPrevious();
            }else if(action.equals("pause")){
                // The pause action toggles. Both branches broadcast pause first, and on the resume
                // path play then broadcasts play if focus is granted, so the icon ends on pause.
                // If focus is refused, the icon stays on play.
                if(isPlaying()){
                    PlayerReceiver.sendPause(this);
                    pause();
                }else{
                    PlayerReceiver.sendPause(this);
                    play();
                }
            }
    }

    public void setCallbackHandler(Handler callbackHandler) {
        // Only one Handler is held: a new one replaces the old, and null stops all messages.
        this.callbackHandler = callbackHandler;
    }

    private void dispatchMessage(Message message) {
        // With no Handler set, messages are dropped, not queued.
        if (callbackHandler != null) {
            callbackHandler.sendMessage(message);
        }
    }
}
