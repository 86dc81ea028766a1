/*
 * Supplies a token string on demand.
 */
package com.youku.player.callback;

public interface TokenProvider {

    String getToken();
}
