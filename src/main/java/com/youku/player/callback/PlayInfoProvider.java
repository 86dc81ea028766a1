/*
 * Supplies VideoItemInfo by video id, optionally at a given quality. It requests play data singly
 * or in batches with a CompletionCallback and also offers cached lookup, availability checks and
 * release.
 */
package com.youku.player.callback;

import com.youku.player.module.VideoItemInfo;

public interface PlayInfoProvider {

    VideoItemInfo getPlayInfo(String vid);

    VideoItemInfo getPlayInfo(String vid, int quality);

    void release();

    void updateInfo(VideoItemInfo info);

    void requestPlay(String vid, String pid, String token, int quality, CompletionCallback callback);

    void requestPlayBatch(String[] vids, String[] pids, String token, int quality, CompletionCallback callback);

    VideoItemInfo getCachedInfo(String vid);

    boolean isAvailable(String vid);
}
