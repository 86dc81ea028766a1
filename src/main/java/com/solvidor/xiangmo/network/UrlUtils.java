/*
 * Static helpers that append a UTF-8 form-encoded query string to a URL, or encode a whole
 * name=value list as a single string.
 */
package com.solvidor.xiangmo.network;

import com.solvidor.xiangmo.params.ListRequestParams;
import com.solvidor.xiangmo.util.DistanceFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlUtils {

	public static String appendQuery(String url,
			List<NameValuePair> parameters) {
		// Always inserts '?', so url must not already carry a query.
		return url + "?" + URLEncodedUtils.format(parameters, "utf-8");
	}

	public static String appendParams(String url, ListRequestParams listParams) {
		return url + "?" + URLEncodedUtils.format(listParams.getPairs(), "utf-8");
	}

	/**
	 * 对url后面的参数进行编码
	 * 
	 * @param parameterList
	 */
	public static String encodeParams(List<NameValuePair> parameterList) {
		final List<String> paramList = new ArrayList<String>();
		for (NameValuePair parameter : parameterList) {
			// Names and values are joined raw here; only the whole joined string is encoded below,
			// so the '=' and '&' separators also become %3D and %26.
			paramList.add(parameter.getName() + "=" + parameter.getValue());
		}
		try {
			return URLEncoder.encode(DistanceFormatter.join(paramList, "&"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

}
