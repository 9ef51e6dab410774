/*
 * Turns a search keyword into its pinyin initials by querying a remote hanzi-to-pinyin web
 * service. reqSearch sends an asynchronous GET, and parsePinyin takes the first letter of each
 * space-separated syllable in the reply. The caller gets either SearchSuccess with the initials or
 * searchFailure with a message.
 */
package com.drademex.util;

import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearchUtil {

	private HttpUtils http = new HttpUtils();

	public interface SearchCallBack {
		void SearchSuccess(String pinyinHead);
		void searchFailure(String message);
	}

	/**
	 * 请求转拼音的服务器地址
	 * 
	 * @param videoKey
	 * @param callback
	 */
	public void reqSearch(String videoKey, final SearchCallBack callback) {
		// With a null callback, no request is sent.
		if (callback != null) {
			// The keyword is URL-encoded so that spaces and Chinese characters survive in the
			// query string.
			String getPingYinUrl = "http://api.k780.com:88/?app=code.hanzi_pinyin&typeid=1&wd="
					+ Uri.encode(videoKey)
					+ "&appkey=YOUR_APP_KEY&sign=YOUR_SIGN&format=json";

			http.send(HttpRequest.HttpMethod.GET, getPingYinUrl,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							callback.searchFailure("转换拼音失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							String pingYinHead = parsePinyin(result, callback);
							// A null result means parsePinyin has already reported a failure, so
							// the callback receives one outcome per request.
							if (pingYinHead != null) {
								callback.SearchSuccess(pingYinHead);
							}
						}
					});
		}
	}

	private String parsePinyin(String result, SearchCallBack callback) {
		String headResult = null;
		try {
			JSONObject json = new JSONObject(result);
			// The service signals success with the string "1" in field success; any other value is
			// reported as a server error.
			if (json.getString("success").equals("1")) {
				String pingYing = json.getJSONObject("result").getString("ret");
				String[] PYlist = pingYing.trim().split(" ");

				headResult = "";

				// For ret "ni hao" this gives "nh", and empty pieces produced by repeated spaces
				// are skipped.
				for (int i = 0; i < PYlist.length; i++) {
					if (PYlist[i].length() > 0) {
						headResult += (PYlist[i].charAt(0));
					}
				}
			} else {
				callback.searchFailure("转换拼音服务器错误");
				headResult = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			callback.searchFailure("转换拼音时json解析失败");
		}
		return headResult;
	}
}
