/*
 * Stand-in for Baidu's cyberplayer video view (com.baidu.cyberplayer.core.BVideoView, not served
 * on any registry), under the obfuscated names its callers use. The player is a native decoder
 * and renderer, which can't run here: the view shows nothing, and starting or resuming playback
 * reports an error to the error listener from the main thread, as the player would from its own.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class b_2 extends View {
    private static String accessKey;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private h preparedListener;
    private a_2 completionListener;
    private b_3 completionWithParamListener;
    private c errorListener;
    private d infoListener;
    private int logLevel;
    private int decodeMode;
    private float cacheTime;
    private int scalingMode;

    public b_2(Context context) {
        super(context);
    }

    public static void setAK(String ak) {
        accessKey = ak;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public void setCacheTime(float seconds) {
        cacheTime = seconds;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setOnPreparedListener(h listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(a_2 listener) {
        completionListener = listener;
    }

    public void setOnCompletionWithParamListener(b_3 listener) {
        completionWithParamListener = listener;
    }

    public void setOnErrorListener(c listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(d listener) {
        infoListener = listener;
    }

    /** Length in seconds; nothing is loaded. */
    public int getDuration() {
        return 0;
    }

    /** Position in seconds; nothing is loaded. */
    public int getCurrentPosition() {
        return 0;
    }

    /** Is playing: never. */
    public boolean a() {
        return false;
    }

    /** Seeks to a position in seconds. */
    public void a(double seconds) {
    }

    /** A player option the callers set before playback. */
    public void a(int option) {
    }

    /** A player option the callers set before playback. */
    public void a(boolean option) {
    }

    /** Pauses. */
    public void b() {
    }

    /** Starts playback of the video path: no decoder, so an error is reported. */
    public void c() {
        reportError();
    }

    /** Resumes playback: no decoder, so an error is reported. */
    public void d() {
        reportError();
    }

    /** Stops playback. */
    public void f() {
    }

    private void reportError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    public interface a_2 {
        void onCompletion();
    }

    public interface b_3 {
        void OnCompletionWithParam(int param);
    }

    public interface c {
        boolean onError(int what, int extra);
    }

    public interface d {
        boolean onInfo(int what, int extra);
    }

    public interface f {
        void onPlayingBufferCache(int percent);
    }

    public interface g {
        boolean onPositionUpdate(long position);
    }

    public interface h {
        void onPrepared();
    }

    public interface i {
        void onSeekComplete();
    }

    public interface j {
        void onTotalCacheUpdate(long bytes);
    }
}
