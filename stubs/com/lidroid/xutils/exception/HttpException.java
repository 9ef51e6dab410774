// Stand-in for the xUtils HTTP client's exception (not served by any registry): a failed request, by HTTP status or by message.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int code;

	public HttpException(int code, String message) {
		super(message);
		this.code = code;
	}

	public HttpException(String message) {
		super(message);
	}

	public int getExceptionCode() {
		return code;
	}
}
