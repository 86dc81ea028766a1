/*
 * Stand-in for the Youku player SDK's ExtendedRequester (com.youku.player.base), one of the API
 * clients com.youku.player.config.PlayerConfig picks by player type. The SDK's video-info server
 * can't be had, so, like DefaultRequester, this client requests nothing.
 */
package com.youku.player.base;

public class ExtendedRequester extends DefaultRequester {
}
