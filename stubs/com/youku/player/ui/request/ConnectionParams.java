/*
 * Stand-in for the Youku player SDK's connection parameters (com.youku.player.ui.request), which
 * can't be had. Only passed through AbstractRequester.onConnected; no member is used.
 */
package com.youku.player.ui.request;

public class ConnectionParams {
}
