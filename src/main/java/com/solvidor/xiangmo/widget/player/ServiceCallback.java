package com.solvidor.xiangmo.widget.player;

/**
 * Message.what codes of PlayerService's track-info messages, apart from its MSG_* state codes.
 */
public class ServiceCallback {
    public static final int LOAD_SONG_INFO = 7;
    public static final int LOAD_SONG_LC = 8;
}
