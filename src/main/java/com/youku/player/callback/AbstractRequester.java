/*
 * Abstract base for the request clients that PlayerConfig installs as apiClient. Subclasses build
 * URLs, issue play requests through a PlayerDelegate, report back through RequestCallback, and
 * handle uploads, connections and retries. This class keeps only the session, referer and cookie
 * state behind getters.
 */
package com.youku.player.callback;

import android.content.Context;

import com.youku.player.base.PlayerDelegate;
import com.youku.player.base.RequestCallback;
import com.youku.player.ui.request.ConnectionParams;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class AbstractRequester {

    protected static final String USER_AGENT = "UA-EXAMPLE-000000";
    public abstract String buildUrl(String path);
    public abstract void init(Context context);
    public abstract void request(PlayerDelegate delegate, RequestCallback callback);
    public abstract void requestWithOptions(PlayerDelegate delegate, RequestCallback callback, String type, boolean isLive, String token);
    public abstract void requestByKey(PlayerDelegate delegate, String key);
    public abstract void handleResponse(RequestCallback callback);
    public abstract String uploadStream(String host, String path, String userId, String boundary, String fileName, InputStream stream, String tag);
    public abstract void onConnected(ConnectionParams params, int code, HttpURLConnection conn);
    public abstract String getHost();
    public abstract String getPath();
    public abstract void retry(PlayerDelegate delegate, RequestCallback callback);
    /**
     * These three fields are never assigned in this class. They stay null unless a subclass sets
     * them, and the getters below return them unchanged.
     */
    protected com.draralor.logging.session.SessionInfo session;
    protected String referer;
    protected String cookie;

    public String getCookie() {
        return cookie;
    }

    public String getReferer() {
        return referer;
    }

    public com.draralor.logging.session.SessionInfo getSession() {
        return session;
    }
}
