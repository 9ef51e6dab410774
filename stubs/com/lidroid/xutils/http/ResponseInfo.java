// Stand-in for the xUtils HTTP client's response holder (not served by any registry).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
