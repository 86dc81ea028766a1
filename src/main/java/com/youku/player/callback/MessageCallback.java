/*
 * Callback that delivers a single string message.
 */
package com.youku.player.callback;

public interface MessageCallback {

    void onMessage(String message);
}
