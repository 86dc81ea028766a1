/*
 * Callback that receives a failure described by an error string.
 */
package com.youku.player.callback;

public interface FailureCallback {

    void onFailure(String error);
}
