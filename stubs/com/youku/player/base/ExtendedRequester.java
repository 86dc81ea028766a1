/*
 * Stand-in for the Youku player SDK's ExtendedRequester (com.youku.player.base), one of the API
 * clients com.youku.player.config.PlayerConfig picks by player type. The SDK's video-info server
 * can't be had, so this client requests nothing: every request answers nothing and uploads
 * return null.
 */
package com.youku.player.base;

import android.content.Context;

import com.youku.player.callback.AbstractRequester;
import com.youku.player.ui.request.ConnectionParams;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class ExtendedRequester extends AbstractRequester {
    private String host;

    @Override
    public String buildUrl(String path) {
        return host == null ? path : host + path;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void request(PlayerDelegate delegate, RequestCallback callback) {
    }

    @Override
    public void requestWithOptions(PlayerDelegate delegate, RequestCallback callback, String type, boolean isLive, String token) {
    }

    @Override
    public void requestByKey(PlayerDelegate delegate, String key) {
    }

    @Override
    public void handleResponse(RequestCallback callback) {
    }

    @Override
    public String uploadStream(String host, String path, String userId, String boundary, String fileName, InputStream stream, String tag) {
        return null;
    }

    @Override
    public void onConnected(ConnectionParams params, int code, HttpURLConnection conn) {
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void retry(PlayerDelegate delegate, RequestCallback callback) {
    }
}
