/*
 * Stand-in for the Youku player SDK's video definition constants (obfuscated com.youku.player.e),
 * which can't be had. ArticleVideoYoukuActivity passes VIDEO_HD to
 * YoukuPlayerView.setPreferVideoDefinition.
 */
package com.youku.player;

public enum e_2 {
    VIDEO_HD
}
