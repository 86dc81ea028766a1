/*
 * Volley GET request that decodes the response body as UTF-8 and parses it into a JSONObject for
 * the listener, with a 30-second timeout and no retries.
 */
package com.solvidor.xiangmo.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

public class JsonGetRequest extends JsonRequest<JSONObject> {
	private static final String TAG = "NetworkGETRequest";

	public JsonGetRequest(String url,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// The null argument means no request body is sent.
		super(Method.GET, url, null, listener, errorListener);
		// 超时30秒，不重试
		setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
				0, 1f));
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes as UTF-8 whatever charset the response headers declare.
			String jsonString = new String(response.data,
					"utf-8");

			final JSONObject json = new JSONObject(jsonString);
			return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any failure, such as malformed JSON, becomes a ParseError sent to the error
			// listener.
			return Response.error(new ParseError(e));

		}
	}

}
