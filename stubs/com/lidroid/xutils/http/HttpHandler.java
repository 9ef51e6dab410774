// Stand-in for the xUtils HTTP client's request handle (not served by any registry): cancel() stops the transfer and any further callbacks.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
