/*
 * Integer constants for the normal, fullscreen and tiny display modes.
 */
package com.youku.player.mode;

public interface PlayerModes {

    int MODE_NORMAL = 0;
    int MODE_FULLSCREEN = 1;
    int MODE_TINY = 2;
}
