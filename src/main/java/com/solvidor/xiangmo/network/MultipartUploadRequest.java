/*
 * Volley POST request that sends one file read from an InputStream, together with text fields, as
 * a multipart body, with a three-minute timeout and no retries. The constructor builds the whole
 * entity at once: text parameters first as UTF-8 text/plain parts, then the stream as one binary
 * part named partName that carries fileName. If adding a part throws, the exception is kept in
 * buildError and getBody throws it instead of sending a partial body. The reply is decoded with
 * the header charset and passed to the String listener.
 */
package com.solvidor.xiangmo.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.solvidor.xiangmo.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 上传文件请求，以输入流的形式上传单个文件和文本参数
 */
public class MultipartUploadRequest extends Request {
	private final HttpEntity entity;// 同时包含文本和文件的实体
	private MapRequestParams params;
	private final Response.Listener<String> listener;
	/**
	 * Null unless adding a part threw; getBody checks it before writing anything.
	 */
	private Exception buildError;

	public MultipartUploadRequest(String url, MapRequestParams params,
								  Response.Listener<String> listener, Response.ErrorListener errorListener,
								  String partName, String fileName, InputStream stream) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.params = params;
		// 网络超时为3分钟
		setRetryPolicy(new DefaultRetryPolicy(
				3 * 60 * 1000,
				0, 1f));

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(Charset.forName("UTF-8"));

		// Shared by every text part, so each value goes out as UTF-8 plain text.
		final ContentType contentType = ContentType.create(
				"text/plain", "UTF-8");

		try {
			// 包含文本的时候才有效
			if (params != null && params.getParams().size() > 0) {
				for (Map.Entry<String, String> entry : params.getParams()
						.entrySet()) {
					StringBody strBody = new StringBody(entry.getValue(),
							contentType);
					builder.addPart(entry.getKey(), strBody);
				}
			}

			// addBinaryBody returns the builder, so setStrictMode applies to the build below.
			builder.addBinaryBody(partName, stream,
					ContentType.DEFAULT_BINARY, fileName)
					.setStrictMode();
		} catch (Exception e) {
			// The request then fails in getBody, through the error listener.
			VolleyLog.e(e.getMessage());
			buildError = e;
		}

		// Built even after a failure, so the final field is always set and getBodyContentType
		// still works.
		entity = builder.build();
	}

	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Checked first, so a half-built entity is never written.
		if (buildError != null)
			throw new AuthFailureError("incomplete multipart body", buildError);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			throw new AuthFailureError("IOException writing multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast routes Volley's raw-typed call to the String overload, which invokes listener.
		this.deliverResponse((String) response);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Logger.log(this.getClass(), "parseNetworkResponse");
		if (VolleyLog.DEBUG && response.headers != null) {
			for (Map.Entry<String, String> entry : response.headers
					.entrySet()) {
				VolleyLog.d(entry.getKey() + "=" + entry.getValue());
			}
		}

		String parsed;
		try {
			// Uses the charset from the Content-Type header; an unsupported name falls back to the
			// platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}

		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * 得到请求头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		VolleyLog.d("getHeaders");
		Map<String, String> args = super.getHeaders();
		// Replaces an empty map from the base class with a new HashMap, so callers can add
		// headers.
		if (args == null || args.equals(Collections.emptyMap())) {
			args = new HashMap<String, String>();
		}
		return args;
	}

	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
