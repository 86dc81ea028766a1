/*
 * Stand-in for the Youku player SDK's player view (com.youku.player.base.YoukuPlayerView), which
 * can't be had: a player is a device-level engine. This view plays nothing; it keeps the title,
 * the listeners and the full-screen state (h() enters, g() leaves, f() tells); it draws no
 * controls, so it never calls the UI listener.
 */
package com.youku.player.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.player.e_2;

public class YoukuPlayerView extends FrameLayout {
    private Activity activity;
    private e_2 definition;
    private i playerListener;
    private p uiListener;
    private String title;
    private boolean fullScreen;
    private boolean started;

    public YoukuPlayerView(Context context) {
        super(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the view to its activity. */
    public void a(Activity activity) {
        this.activity = activity;
    }

    public void setPreferVideoDefinition(e_2 definition) {
        this.definition = definition;
    }

    public void setPlayerListener(i listener) {
        this.playerListener = listener;
    }

    public void setUIListener(p listener) {
        this.uiListener = listener;
    }

    /** Sets the title shown over the video. */
    public void b(String title) {
        this.title = title;
    }

    /** Starts the player. */
    public void a(boolean start) {
        started = start;
    }

    /** Activity paused. */
    public void b() {
        started = false;
    }

    /** Activity resumed. */
    public void c() {
    }

    /** Activity destroyed. */
    public void d() {
        started = false;
        playerListener = null;
        uiListener = null;
    }

    /** Whether the player is in full screen. */
    public boolean f() {
        return fullScreen;
    }

    /** Leaves full screen. */
    public void g() {
        fullScreen = false;
    }

    /** Enters full screen. */
    public void h() {
        fullScreen = true;
    }
}
