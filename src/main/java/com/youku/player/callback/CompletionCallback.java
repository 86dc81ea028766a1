/*
 * Callback for completion, either plain or carrying a string id.
 */
package com.youku.player.callback;

public interface CompletionCallback {

    void onComplete();

    void onCompleteWithId(String id);
}
