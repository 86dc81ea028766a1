/*
 * Contract for the SDK's HTTP transport. Implementations build an Apache DefaultHttpClient, send
 * GET or form POST requests, or upload a file, and they report each outcome through
 * NetworkListener callbacks. The constants give shared timeout, buffer-size and retry values.
 */
package com.youku.analytics.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public interface NetworkClient {
    int CONNECT_TIMEOUT = 10000;
    int READ_TIMEOUT = 60000;

    int BUFFER_SIZE = 8192;
    int RETRY_COUNT = 2;

    public interface NetworkListener {
        void onSuccess(Context context, String response);
        void onError(Context context, int code, String response);
    }

    DefaultHttpClient createHttpClient();

    void sendPost(Context context, String url, NetworkListener listener, ArrayList<BasicNameValuePair> params);
    void sendGet(String url, NetworkListener listener);
    void uploadFile(String url, File file, NetworkListener listener);
    void setHeaders(Map<String, String> headers);
}
