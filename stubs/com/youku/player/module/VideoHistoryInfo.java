/*
 * Stand-in for the Youku player SDK's VideoHistoryInfo model (com.youku.player.module), which can't be had.
 * Only passed through the player callback interfaces; no member is used.
 */
package com.youku.player.module;

public class VideoHistoryInfo {
}
