// Stand-in for the xUtils HTTP client (not served by any registry): HttpURLConnection on a background
// thread, every callback posted to the main looper; replies are not cached.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	/** Replies are not cached here, so there is no expiry to keep. */
	public void configCurrentHttpCacheExpiry(long ms) {
	}

	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		return send(method, url, null, callBack);
	}

	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		return start(method, params == null ? url : params.appendTo(url), params == null ? "" : params.body(), null, callBack);
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		// autoResume and autoRename are ignored in this stub, which always fetches the whole file
		// into target. xUtils, by contrast, can resume a partial file with a Range request, and
		// can rename the saved file from the Content-Disposition header.
		return start(HttpRequest.HttpMethod.GET, url, "", new File(target), callBack);
	}

	private static <T> void post(final HttpHandler<T> h, final Runnable r) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!h.isCancelled()) r.run();
		});
	}

	@SuppressWarnings("unchecked")
	private <T> HttpHandler<T> start(final HttpRequest.HttpMethod method, final String url, final String body, final File target, final RequestCallBack<T> cb) {
		final HttpHandler<T> h = new HttpHandler<T>();
		post(h, cb::onStart);
		EXECUTOR.execute(() -> {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod(method.name());
				if (method == HttpRequest.HttpMethod.POST) {
					byte[] form = body.getBytes("UTF-8");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.setFixedLengthStreamingMode(form.length);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(form);
					}
				}
				int code = conn.getResponseCode();
				if (code < 200 || code > 299) {
					String msg = code + " " + conn.getResponseMessage();
					post(h, () -> cb.onFailure(new HttpException(code, msg), msg));
					return;
				}
				long total = conn.getContentLength();
				long current = 0;
				if (target != null && target.getParentFile() != null) target.getParentFile().mkdirs();
				try (InputStream in = conn.getInputStream();
						OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream()) {
					byte[] buf = new byte[8192];
					long last = System.currentTimeMillis();
					for (int n; (n = in.read(buf)) != -1; ) {
						if (h.isCancelled()) return;
						out.write(buf, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						if (target != null && total > 0 && now - last >= 1000) {
							last = now;
							final long c = current;
							post(h, () -> cb.onLoading(total, c, false));
						}
					}
					if (h.isCancelled()) return;
					final Object result;
					if (target != null) {
						final long c = current, t = total > 0 ? total : current;
						if (t > 0) post(h, () -> cb.onLoading(t, c, false));
						result = target;
					} else {
						result = new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
					}
					post(h, () -> cb.onSuccess(new ResponseInfo<T>((T) result)));
				}
			} catch (Exception e) {
				String msg = e.getMessage() != null ? e.getMessage() : e.toString();
				post(h, () -> cb.onFailure(new HttpException(msg), msg));
			} finally {
				if (conn != null) conn.disconnect();
			}
		});
		return h;
	}
}
