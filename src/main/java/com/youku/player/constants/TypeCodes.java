/*
 * Integer codes that tell on-demand content from live content.
 */
package com.youku.player.constants;

public final class TypeCodes {

    public static final int TYPE_VOD = 0;
    public static final int TYPE_LIVE = 1;
}
