// Stand-in for the xUtils HTTP client's request type (not served by any registry): only the method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET and POST exist here. The xUtils enum also has other HTTP methods, such as PUT and
	 * DELETE.
	 */
	public enum HttpMethod { GET, POST }
}
