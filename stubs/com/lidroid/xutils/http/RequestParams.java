// Stand-in for the xUtils HTTP client's request parameters (not served by any registry): query string and form body parameters.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
	private final StringBuilder query = new StringBuilder();
	private final StringBuilder body = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	private static void add(StringBuilder to, String name, String value) {
		if (to.length() > 0) to.append('&');
		to.append(encode(name)).append('=').append(encode(value));
	}

	/** The body parameters, form-encoded. */
	public String body() {
		return body.toString();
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
