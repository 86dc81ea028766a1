/*
 * Volley POST request that sends one or more files and text fields in a single multipart body and
 * hands the reply text to a String listener. Each constructor fills the file list and calls
 * addParts, which adds every file under the same part name and then every text parameter as a
 * UTF-8 part, so the body is fixed at construction. getBody serializes that entity,
 * getBodyContentType returns its content type with the boundary, and parseNetworkResponse decodes
 * the reply using the header charset.
 */
package com.solvidor.xiangmo.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.solvidor.xiangmo.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 上传文件请求，可同时上传多个文件和文本参数
 */
public class MultipartRequest extends Request {
	/**
	 * Filled once by addParts; getBody and getBodyContentType both read it, so the body and its
	 * declared boundary match.
	 */
	private MultipartEntity multipartEntity = new MultipartEntity();
	private MapRequestParams params;
	private final Response.Listener<String> listener;
	// 文件参数名
	private String partName;
	/**
	 * May be null or empty; addParts then adds no file parts.
	 */
	private List<File> files;

	public MultipartRequest(String url, MapRequestParams params, Response.Listener<String> listener,
							Response.ErrorListener errorListener, String partName, File file) {
		super(Method.POST, url, errorListener);
		files = new ArrayList<File>();
		// A null file leaves the list empty, so only text parts are sent.
		if (file != null) {
			files.add(file);
		}
		this.partName = partName;
		this.listener = listener;
		this.params = params;
		addParts();
	}

	public MultipartRequest(String url, MapRequestParams params, Response.Listener<String> listener,
							Response.ErrorListener errorListener, String partName, List<File> files) {
		super(Method.POST, url, errorListener);
		this.partName = partName;
		this.listener = listener;
		// The caller's list is stored by reference, not copied.
		this.files = files;
		this.params = params;
		addParts();
	}

	private void addParts() {
		// 上传文件
		if (files != null && files.size() > 0) {
			for (File file : files) {
				FileBody fileBody = new FileBody(file);
				multipartEntity.addPart(partName, fileBody);
			}
			// The content length is read only for the log line below.
			long l = multipartEntity.getContentLength();
			Logger.log(getClass(), files.size() + "个，长度：" + l);
		}

		// 上传文本
		try {
			if (params != null && params.getParams().size() > 0) {
				// Each text parameter becomes its own UTF-8 part, after all the files.
				for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
					multipartEntity.addPart(entry.getKey(),
							new StringBody(entry.getValue(), Charset.forName("UTF-8")));
				}
			}
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("UnsupportedEncodingException");
		}
	}

	@Override
	public String getBodyContentType() {
		return multipartEntity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			multipartEntity.writeTo(bos);
		} catch (IOException e) {
			// On failure, the request fails instead of sending a partial or empty body.
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			throw new AuthFailureError("IOException writing multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	protected void deliverResponse(Object response) {
		// Volley calls this raw-typed override; the cast routes to the String overload, which
		// passes the text to listener.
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
			// Uses the charset named in the Content-Type header; Volley's parseCharset falls back
			// to ISO-8859-1 when none is given, and an unsupported name drops to the platform
			// default below.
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
		// The base class returns an immutable empty map, so it is swapped for a new HashMap that
		// callers can add headers to.
		if (args == null || args.equals(Collections.emptyMap())) {
			args = new HashMap<String, String>();
		}
		return args;
	}

	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
