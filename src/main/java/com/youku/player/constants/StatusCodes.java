/*
 * Integer codes for the idle, playing and paused player states.
 */
package com.youku.player.constants;

public final class StatusCodes {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
}
