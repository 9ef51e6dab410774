// Stand-in for the xUtils HTTP client's request parameters (not served by any registry): query string parameters only.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
	private final StringBuilder query = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		if (query.length() > 0) query.append('&');
		query.append(encode(name)).append('=').append(encode(value));
	}

	/** Returns url with the parameters appended to its query string. */
	public String appendTo(String url) {
		if (query.length() == 0) return url;
		return url + (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
	}

	private static String encode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
