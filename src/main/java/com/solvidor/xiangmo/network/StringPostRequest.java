/*
 * Volley POST request that sends form parameters taken from a MapRequestParams and returns the
 * reply decoded as UTF-8 text, with a 30-second timeout and no retries.
 */
package com.solvidor.xiangmo.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.solvidor.xiangmo.params.MapRequestParams;

import java.util.Map;

public class StringPostRequest extends StringRequest {
    private MapRequestParams params;

    public StringPostRequest(String url, MapRequestParams params, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        // 超时30秒，不重试
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0, 1f));

        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley reads this when it builds the form body, so params must not be null.
        return params.getParams();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes as UTF-8 and ignores any charset the headers give.
            String jsonString = new String(response.data,
                    "utf-8");

            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A decoding failure becomes a ParseError for the error listener.
            return Response.error(new ParseError(e));

        }
    }

}
