package com.solvidor.xiangmo.callback;

/**
 * State changes of a media.player.AudioPlayer, reported to its owner.
 */
public interface PlayerCallback {
    void idle();

    void preparing();

    void prepared();

    void next();

    void loadInfo(String title, String logo);

    void loadLyc(String title, String artist, String localPath);
}
