/*
 * Splash screen that decides when to move on to TvControlActivity. On create it checks for an
 * update over Wi-Fi, starts MessageService, registers for bind replies, sends a search request
 * after BIND_TIME and queues a timeout at MAXTIME. The first of three events leaves the screen: a
 * bind reply arrives, the timeout fires while Wi-Fi is up, or onResume finds no Wi-Fi. All three
 * open TvControlActivity, and onDestroy drops any delayed work still queued.
 */
package com.drademex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.drademex.BaseActivity;
import com.drademex.MoApplication;
import com.drademex.config.AppConfig;
import com.drademex.entity.FriendEntity;
import com.drademex.http.XUtil;
import com.drademex.service.MessageService;
import com.drademex.util.BindUtil;
import com.drademex.util.SharedPerManager;
import com.drademex.util.scoket.NetUtil;
import com.drademex.view.MyToastView;
import com.drademex.projector.R;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 闪屏界面，判断是否能进主界面
 * 
 */
public class SplashActivity extends BaseActivity {

	protected int mScreenWidth;
	protected int mScreenHeight;
	protected float mDensity;
	/**
	 * BIND_TIME is the delay in milliseconds before the search request; MAXTIME is how long to
	 * wait for a reply before moving on anyway.
	 */
	public static final int BIND_TIME = 2000, MAXTIME = 6000;// 延时跳转时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getUpdateInfo();
		init();
		initReceiver();
		// 先搜索电视地址
		DelayHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MessageService.getInstance().SendMessage(
						BindUtil.SEARCH_NUM, "tv_request_bind",
						BindUtil.BROADCASTIP);
			}
		}, BIND_TIME);
	}

	private void init() {
		// 启动后台服务
		Intent service = new Intent(this, MessageService.class);
		startService(service);
		// The timeout message reaches DelayHandler.handleMessage, while the search runnable posted
		// in onCreate runs on its own.
		DelayHandler.sendEmptyMessageDelayed(1, MAXTIME);
	}

	/**
	 * 检查版本
	 */
	public void getUpdateInfo() {
		if (NetUtil.isWifiConnected(this)) {
			XUtil.getUpdateInfo(new XUtil.PostListener() {

				@Override
				public void code(int code, String desc) {
					// Parses only when the callback's code is 0. For example, with installed
					// version 5 and a server "version" of 6, ISNEEDUP becomes true. Malformed JSON
					// or a missing key is printed and leaves the flag as it was; this code never
					// sets it back to false.
					if (code == 0) {
						try {
							JSONTokener jsonParser = new JSONTokener(desc);
							JSONObject jsonResult = (JSONObject) jsonParser
									.nextValue();
							int webCode = jsonResult.getInt("version");
							int versionCode = MoApplication.getInstance()
									.getVersionCode();
							if (versionCode < webCode) {
								AppConfig.ISNEEDUP = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			});
		}
	}

	/**
	 * 接收来自电视的绑定广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.drademex.util.BIND_BACK_MATHION")) {
				String sendIp = intent.getStringExtra("IP_BIND_USER");
				String nickName = intent.getStringExtra("FRIEND_NICKNAME");
				FriendEntity entity = new FriendEntity(sendIp, nickName, false);
				MoApplication.getInstance().addIps(entity);
				// Setting isBind stops the later timeout from starting a second TvControlActivity.
				isBind = true;
				// The isFinishing check keeps a reply that arrives after the activity has begun
				// closing from starting TvControlActivity again.
				if (!isFinishing()) {
					startMain();
				}
			}
		}
	};

	private void initReceiver() {
		// 动态注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drademex.util.BIND_BACK_MATHION");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	public boolean isBind = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume and stores the screen size that SearchEquitActivity uses to size
		// its window.
		getSrceenSize();
		// 判断是否连接wifi
		if (!NetUtil.isWifiConnected(this)) {
			MyToastView.getInstance().Toast(this, "WIFI不可用,请检查");
			// Without Wi-Fi the splash is skipped at once; the delayed search and timeout
			// messages still queued are dropped in onDestroy.
			startMain();
		}

	}

	private void getSrceenSize() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		mDensity = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		SharedPerManager.setWidth(mScreenWidth);
		SharedPerManager.setHeight(mScreenHeight);
		SharedPerManager.setDensity(mDensity);
	}

	/**
	 * 延时发送消息handler
	 */
	private Handler DelayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles every message the same way whatever its what value. If Wi-Fi is down at
			// timeout, it only shows a toast and the splash stays open.
			if (NetUtil.isWifiConnected(SplashActivity.this)) {
				if (!isBind) {
					startBind();
				}
			} else {
				MyToastView.getInstance().Toast(SplashActivity.this,
						"WIFI异常,请检查");
			}
		}
	};

	private void startBind() {
		Intent intent = new Intent(SplashActivity.this, TvControlActivity.class);
		startActivity(intent);
		finish();
	}

	// 进入主界面
	private void startMain() {
		Intent intent = new Intent(SplashActivity.this, TvControlActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending search runnable and timeout message so neither runs after the
		// activity is gone, then undoes the receiver registration made in onCreate.
		DelayHandler.removeCallbacksAndMessages(null);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

}
