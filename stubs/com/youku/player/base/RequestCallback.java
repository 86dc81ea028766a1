/*
 * Stand-in for the Youku player SDK's request callback type (com.youku.player.base.RequestCallback),
 * which can't be had. Only passed through AbstractRequester; no member is used.
 */
package com.youku.player.base;

public interface RequestCallback {
}
