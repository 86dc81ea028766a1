/*
 * Builds and shares one Apache HttpClient for the SDK and fills POST requests with headers and a
 * UTF-8 form body. getClient creates the client lazily from createParams, with a thread-safe
 * connection manager that registers only plain http on port 80. closeClient shuts its connections
 * down and clears the field, so the next getClient builds a new one. Both are synchronized on the
 * class.
 */
package com.youku.analytics.core;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * help of http request.
 *
 */
public class HttpClientHelper {
	/**
	 * Waits 10 seconds to connect and 60 seconds for data, with an 8 KB socket buffer.
	 */
	public static HttpParams createParams() {
		HttpParams params = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		// Follow redirects automatically.
		HttpClientParams.setRedirecting(params, true);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		return params;
	}

	/**
	 * setHeader replaces any header of the same name already on the request; a null map adds
	 * nothing.
	 */
	public static void setHeaders(HttpPost post, Map<String, String> kvHeaders) {
		if (kvHeaders != null) {
			for (String k : kvHeaders.keySet()) {
				post.setHeader(k, kvHeaders.get(k));
			}
		}
	}

	/**
	 * Same null-map rule; setRequestProperty must run before the connection is opened.
	 */
	public static void setHeaders(HttpURLConnection conn, Map<String, String> kvHeaders) {
		if (kvHeaders != null) {
			for (String k : kvHeaders.keySet()) {
				conn.setRequestProperty(k, kvHeaders.get(k));
			}
		}
	}

	/**
	 * kvBodys must be non-null; an empty list leaves the request without an entity.
	 */
	public static void setFormBody(HttpPost post, ArrayList<BasicNameValuePair> kvBodys) throws UnsupportedEncodingException {
		// http POST请求的内容
		if (!kvBodys.isEmpty()) {
			// 为http POST 请求设置内容
			HttpEntity bodyentity = new UrlEncodedFormEntity(kvBodys, "utf-8"); // 使用UTF-8模式

			// 设置POST请求的内容
			post.setEntity(bodyentity);
		}
	}

	private static HttpClient client = null;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			AnalyticsLog.error("建立http连接");
			final HttpParams httpParams = HttpClientHelper.createParams();

			final SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// A thread-safe manager lets the single shared client serve requests from several
			// threads at once.
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
			client = new DefaultHttpClient(cm, httpParams);
		}
		return client;
	}

	public static synchronized void closeClient() {
		if (client != null) {
			AnalyticsLog.error("关闭http连接");
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
