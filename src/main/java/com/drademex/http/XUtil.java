/*
 * Static helpers over xUtils HttpUtils that send a GET or POST and report to a PostListener with a
 * status and a string. Status 0 comes with the response body, and -1 with the failure message;
 * that message is null for login and empty on an update timeout. getTvMenu and getWeather are
 * plain GETs, and doRequestLogin posts credentials. getUpdateInfo adds a timer so the listener
 * hears back about five seconds after the request starts, even if it never completes. The timer
 * and the isTimeout flag are static, so every getUpdateInfo call shares them.
 */
package com.drademex.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.drademex.util.MyLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * XUtil的二次封装
 *
 */
public class XUtil {
	
	/**
	 * Cache lifetime in milliseconds; getUpdateInfo uses half of it.
	 */
	private static final long QUERY_MAX_TIME = 10000;//请求缓存有效期 为10秒
	/**
	 * The single timer for the update check; a new one replaces the old one each time a request
	 * starts.
	 */
	static Timer timer ;
	/**
	 * In getUpdateInfo, whichever of timeout, success or failure sets this first gets to call the
	 * listener, so each request reports once. It is reset to false at the start of every
	 * getUpdateInfo call.
	 */
	static final AtomicBoolean isTimeout = new AtomicBoolean(false);
	/**
	 * Receives 0 and the body on success, or -1 and a message otherwise.
	 */
	public interface PostListener {
		void code(int statuse,String msg);
	}
	/**
	 * 远程请求TV电视数据
	 * @param url
	 * @param listener
	 */
	public static void getTvMenu(String url,final PostListener listener){
		// The body is passed on unparsed, and the caller interprets it.
		HttpUtils http = new HttpUtils();
		//设置请求缓存有效期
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
                    	listener.code(0,result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	listener.code(-1,msg);
                    }
        });
	}
	/**
	 * 获取天气信息
	 * @param url
	 * @param listener
	 */
	public static void getWeather(String url,final PostListener listener){
		// Same flow as getTvMenu; only the URL the caller supplies differs.
		HttpUtils http = new HttpUtils();
		//设置请求缓存有效期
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
                    	listener.code(0,result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	listener.code(-1,msg);
                    }
        });
	}
	/**
	 * 登录
	 * @param user
	 * @param pwd
	 * @param listener
	 */
	public static void doRequestLogin(String user,String pwd,final PostListener listener){
		
		String url = "http://apk-server.example:88/tlsuser.php";
		RequestParams params = new RequestParams();
		
		// action=usLogin goes in the query string, while username and password go in the POST
		// body.
		params.addQueryStringParameter("action", "usLogin");
		params.addBodyParameter("username", user);
		params.addBodyParameter("password", pwd);
		//发送联网请求
		HttpUtils http = new HttpUtils();
		//通过该设置可以设置request的有效期
        http.configCurrentHttpCacheExpiry(QUERY_MAX_TIME);
        http.send(HttpRequest.HttpMethod.POST,
        		url,
        		params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    	
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    	
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	
                        MyLog.i("SplashActivity", "===========联网请求成功"+responseInfo.result.toString());
                        listener.code(0, responseInfo.result.toString());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	MyLog.i("SplashActivity", "===========联网请求失败");
                    	// A failure passes null instead of xUtils' message, so listeners must
                    	// allow a null msg.
                    	listener.code(-1,null);
                    }
        });
	}
	/**
	 * 获取服务器升级是信息
	 * @param listener
	 */
	public static void getUpdateInfo(final PostListener listener){
		
		// Reset before sending, so the flag left set by a finished earlier request does not block
		// this request's callback.
		isTimeout.set(false);
		HttpUtils http = new HttpUtils();
		//设置请求缓存有效期
		String url = "http://update-server.example:888/projector/mobile/update_mobile.txt";
		// 10000 / 2 = 5000 ms of cache lifetime, the same span as the timeout scheduled below.
		http.configCurrentHttpCacheExpiry(QUERY_MAX_TIME/2);
        http.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    	
                    	// Cancels an earlier request's timer so its task cannot fire against this
                    	// request's freshly reset flag.
                    	if(timer != null)timer.cancel();
                    	
                    	timer = new Timer();
                    	
                    	// 超时未返回结果时回调失败
                    	TimerTask task = new TimerTask() {
							
							@Override
							public void run() {
								MyLog.i("http", "===========计时到了");
								// compareAndSet lets only the first of timeout, success or failure
								// through; later arrivals see true and skip the listener.
								if(isTimeout.compareAndSet(false, true)){
									MyLog.i("http", "===========计时到了，参数返回");
									// A timeout reports -1 with an empty message.
									listener.code(-1, "");
								}
								
							}
						};
						// Fires 5000 ms after the request starts unless success or failure cancels
						// the timer first.
						timer.schedule(task,QUERY_MAX_TIME/2);
                    	
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    	
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	
						// Stops the pending timeout. The flag check below still covers the case
						// where the task has already run.
						timer.cancel();
                    	
                        MyLog.i("http", "===========联网请求成功"+responseInfo.result.toString());
                        // If the timeout has already reported, this late body is logged but
                        // dropped.
                        if (isTimeout.compareAndSet(false, true)) {
                            listener.code(0, responseInfo.result.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        MyLog.i("http", "==========联网请求失败");
                		// Stops the timeout. The listener receives -1 and xUtils' message only if
                		// the timeout has not already reported.
                		timer.cancel();
                		if (isTimeout.compareAndSet(false, true)) {
                			listener.code(-1, msg);
                		}
                    }
        });
	}

}
