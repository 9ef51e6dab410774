/*
 * Checks a menu URL, fetches it with an xUtils GET request, and turns the JSON reply into a TvCode
 * list for the listener. A rejected URL is reported through urlError before any request is sent.
 * Otherwise loadSuccess or loadError arrives later from the xUtils callbacks.
 */
package com.drademex.activity.search.model;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.drademex.entity.TvCode;
import com.drademex.util.json.JsonHttp;

import java.util.ArrayList;

public class SearchModelImpl implements SearchModel {
	
	/**
	 * Cache lifetime given to xUtils in milliseconds, so a repeat GET of the same URL within 10
	 * seconds may be served from the cache.
	 */
	private static final long QUERY_MAX_TIME = 10000;//请求缓存有效期 为10秒

	/**
	 * A null URL, or one shorter than five characters such as "abc", gets urlError and the method
	 * returns with no request. Any other URL is sent, and its result comes back asynchronously.
	 */
	@Override
	public void getMenu(String url,final SearchListaner listener) {
		//判断url的合法性
		if(url == null || url.length() < 5){
			listener.urlError();
			return;
		}
		//发送联网请求
		HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(QUERY_MAX_TIME);
        http.send(HttpRequest.HttpMethod.GET,
        		url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	
                    	String result = responseInfo.result.toString();
                    	
                        System.out.println("=="+result);
                        //解析Json 
                        long code = JsonHttp.parseJsonMenu(result);
                        // Only this status code from parseJsonMenu counts as success, and the same
                        // result string is then parsed again into TvCode entries. Any other code
                        // reports loadError with an empty description.
                        if(code == 30600001){
                        	ArrayList<TvCode> listCode = JsonHttp.parseMenu(result);
                        	listener.loadSuccess(listCode);
                        }else{
                        	listener.loadError("");
                        }
                    	
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	
                    	// On a transport failure, xUtils' message text is passed straight to the
                    	// listener.
                    	listener.loadError(msg);
                    }
        });
	}

}
