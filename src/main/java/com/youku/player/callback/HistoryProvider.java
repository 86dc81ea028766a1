/*
 * Looks up saved history by video id and stores URL info.
 */
package com.youku.player.callback;

import com.youku.player.module.VideoHistoryInfo;
import com.youku.player.module.VideoUrlInfo;

public interface HistoryProvider {

    VideoHistoryInfo getHistory(String vid);

    void saveUrlInfo(VideoUrlInfo info);
}
