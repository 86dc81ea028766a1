/*
 * Mutable static buffer bounds in seconds, defaulting to zero and eight.
 */
package com.youku.player.constants;

public class BufferConfig {

    public static int minBufferSeconds = 0;
    public static int maxBufferSeconds = 8;
}
