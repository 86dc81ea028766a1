/*
 * Base for one Volley-backed API call. The send methods build a GET, form POST or multipart upload
 * request and add it to the shared queue. Every reply ends in handleResponse, which checks the
 * JSON code field and either calls the subclass's parseResponse or reports an error to the
 * ResponseListener. Volley failures arrive in onErrorResponse, which maps them to local codes, may
 * replay a cached GET reply, and shows a toast. requestUrl, set by GET and cleared by the other
 * sends, links sending to error handling.
 */
package com.solvidor.xiangmo.request.network;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.network.MultipartRequest;
import com.solvidor.xiangmo.network.MultipartUploadRequest;
import com.solvidor.xiangmo.network.JsonGetRequest;
import com.solvidor.xiangmo.network.StringPostRequest;
import com.solvidor.xiangmo.network.UrlUtils;
import com.solvidor.xiangmo.params.ListRequestParams;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.NetworkUtils;
import com.solvidor.xiangmo.util.VolleyQueueHolder;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the concrete request type handed to listeners by notifyDataChanged; the instance itself is
 * the error listener of every request it creates.
 */
public abstract class NetworkRequest<T extends NetworkRequest> implements Response.ErrorListener {
    private static final String KEY_CODE = "code";

    /**
     * Only this code value counts as success; any other value reaches the listener as the error
     * code, together with the server's msg.
     */
    private static final int SUCCESS_CODE = 0;
    public static final int SERVER_ERROR = 500;
    public static final int UNKNOWN_ERROR = 900;

    /**
     * The negative codes here are produced locally by onErrorResponse, stringListener and
     * handleResponse rather than read from the reply.
     */
    public static final int NO_NETWORK = -96;
    public static final int TIMEOUT = -97;
    public static final int NO_RESPONSE = -98;
    public static final int PARSE_ERROR = -1;
    public static final int NULL_RESPONSE = -100;

    /**
     * Full GET URL including the query; onErrorResponse uses it as the cache lookup key, and null
     * there means no cache fallback.
     */
    private String requestUrl;
    private ResponseListener<T> listener;

    /**
     * GET replies arrive from Volley already parsed as JSON.
     */
    Response.Listener<JSONObject> jsonListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jObject) {
            handleResponse(jObject);
        }
    };
    /**
     * POST and upload replies arrive as text; a body that is not valid JSON is reported as
     * PARSE_ERROR here and never reaches handleResponse.
     */
    Response.Listener<String> stringListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String stringResponse) {
            try {
                JSONObject jObject = new JSONObject(stringResponse);
                handleResponse(jObject);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(NetworkRequest.this.hashCode(), PARSE_ERROR, BaseApplication.getInstance().getString(R.string.error_response_not_json));
            }
        }
    };
    private RequestQueue queue;

    public NetworkRequest() {
        // All instances share one queue, and getCachedJson reads that queue's cache.
        queue = VolleyQueueHolder.getRequestQueue();
    }

    protected JsonGetRequest createJsonRequest(String url) {
        return new JsonGetRequest(url, jsonListener, this);
    }

    protected void sendGetRequest(String url, ListRequestParams params) {
        // The URL with its query is stored so that a later connection failure can find a cached
        // reply for exactly this query.
        requestUrl = UrlUtils.appendQuery(url, params.getPairs());
        Logger.debug(getClass(), "sendGETRequest: " + requestUrl, false);
        queue.add(createJsonRequest(requestUrl));
    }

    private JSONObject getCachedJson(String url) {
        // A missing entry or a body that is not JSON yields null, which callers treat as no cache;
        // the bytes are decoded with the platform default charset.
        if (queue.getCache().get(url) != null) {
            String s = new String(queue.getCache().get(url).data);
            Logger.debug(getClass(), "This is Cache: " + s);
            try {
                return new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected StringPostRequest createFormPostRequest(String url, MapRequestParams params) {
        return new StringPostRequest(url, params, stringListener, this);
    }

    protected void sendPostRequest(String url, MapRequestParams params) {
        // Cleared so that a connection failure on this POST cannot replay a cached reply from an
        // earlier GET on the same instance; the upload sends do the same.
        requestUrl = null;
        queue.add(createFormPostRequest(url, params));
    }

    /**
     * Sends list-built parameters as the same form POST; a repeated key keeps its last value.
     */
    protected void sendPostRequest(String url, ListRequestParams params) {
        MapRequestParams form = new MapRequestParams();
        for (NameValuePair pair : params.getPairs())
            form.add(pair.getName(), pair.getValue());
        // The call dispatches to the map overload, which subclasses may override, so their login
        // and submitting checks also apply on this path.
        sendPostRequest(url, form);
    }

    protected MultipartUploadRequest createUploadRequest(String url, MapRequestParams params, String partName, String fileName, InputStream inputStream) {
        return new MultipartUploadRequest(url, params, stringListener, this, partName, fileName, inputStream);
    }

    protected MultipartRequest createMultiUploadRequest(String url, MapRequestParams params, String partName, List<String> filePaths) {
        List<File> files = new ArrayList<File>();
        // Paths become File objects in the order given.
        for (String path : filePaths) {
            files.add(new File(path));
        }
        return new MultipartRequest(url, params, stringListener, this, partName, files);
    }

    protected void sendUploadRequest(String url, MapRequestParams params, String partName, String fileName, InputStream inputStream) {
        requestUrl = null;
        queue.add(createUploadRequest(url, params, partName, fileName, inputStream));
    }

    protected void sendMultiUploadRequest(String url, MapRequestParams params, String partName, List<String> filePaths) {
        requestUrl = null;
        queue.add(createMultiUploadRequest(url, params, partName, filePaths));
    }

    /**
     * Parses a response whose code signals success.
     *
     * @param jOBject http response in JSONObject format
     */
    protected abstract void parseResponse(JSONObject jOBject) throws JSONException;

    protected void handleResponse(JSONObject jObject) {
        if (jObject != null) {
            try {
                // getInt throws when code is missing or not numeric, which the catch below turns
                // into PARSE_ERROR.
                int code = jObject.getInt(KEY_CODE);
                if (code == SUCCESS_CODE) {
                    parseResponse(jObject);
                } else {
                    // getString throws if msg is absent, so a failure reply without msg is
                    // reported as PARSE_ERROR rather than with its own code.
                    String msg = jObject.getString("msg");
                    notifyError(getRequestId(), code, msg == null ? "null" : msg);
                }
            } catch (Exception e) {
                // The catch also covers any exception from parseResponse, so a subclass's parsing
                // failure reaches the listener as PARSE_ERROR.
                notifyError(getRequestId(), PARSE_ERROR, BaseApplication.getInstance().getString(R.string.error_response_not_json));
            }
        } else {
            notifyError(getRequestId(), NULL_RESPONSE, BaseApplication.getInstance().getString(R.string.error_response_null));
        }
    }

    public void setListener(ResponseListener<T> listener) {
        // Null, or the listener already set, leaves the field as it is, so this method cannot
        // remove a listener.
        if (listener != null && !listener.equals(this.listener))
            this.listener = listener;
    }

    protected void notifyDataChanged(T model) {
        // With no listener set, results and errors are dropped.
        if (listener != null)
            listener.onDataChanged(model);
    }

    protected void notifyError(int hashCode, int errorCode, String detail) {
        if (listener != null)
            listener.onErrorHappened(hashCode, errorCode, detail);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Order matters: NoConnectionError and TimeoutError are tested before the networkResponse
        // check, so they get their own codes instead of NO_RESPONSE.
        String errorStr = error.getMessage() == null ? "no detail error" : error.getMessage();
        if (error instanceof NoConnectionError) {
            // no connection exception
            JSONObject cachedResponse = requestUrl == null ? null : getCachedJson(requestUrl);
            // handleResponse runs first, so cached data reach the listener before the NO_NETWORK
            // error.
            if (cachedResponse != null) {
                // cache exists
                handleResponse(cachedResponse);
            }
            // notify for update UI
            notifyError(hashCode(), NO_NETWORK, "");
            // The toast tells a device that reports connectivity (system error) apart from one
            // with no connection.
            if (NetworkUtils.isNetworkConnected())
                BaseApplication.getInstance().toast(R.string.network_systemerror);
            else
                BaseApplication.getInstance().toast(R.string.network_no_connection);
        } else if (error instanceof TimeoutError) {
            // time out exception
            notifyError(hashCode(), TIMEOUT, "");
            BaseApplication.getInstance().toast(R.string.network_timeout);
        } else if (error.networkResponse == null) {
            // no network response
            notifyError(hashCode(), NO_RESPONSE, "");
        } else {
            // Any remaining error carries an HTTP response, for example one with a 404 or 500
            // status, and is reported as SERVER_ERROR.
            BaseApplication.getInstance().toast(R.string.network_systemerror);
            notifyError(hashCode(), SERVER_ERROR, "");
        }
        Logger.error(getClass(), hashCode() + 9 + errorStr);
    }

    /**
     * handleResponse uses this id, while the transport-error paths pass hashCode() directly; both
     * match unless a subclass overrides this.
     */
    protected int getRequestId() {
        return hashCode();
    }

}
