/*
 * Lets the user broadcast a device search, collect the devices that answer, and pick one to bind
 * to. Pressing the ripple button clears the stored list, asks MessageService to send a search
 * request and starts a spinner. A five-second timer then posts to the handler, which reloads the
 * list the broadcast receiver filled from replies in the meantime, drops repeated IPs and shows
 * the result. Tapping a row marks only that entry as bound, saves its IP and sends a bind message
 * to it.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drademex.BaseActivity;
import com.drademex.MoApplication;
import com.drademex.adapter.IpsAdapter;
import com.drademex.entity.FriendEntity;
import com.drademex.service.MessageService;
import com.drademex.util.BindUtil;
import com.drademex.util.MyLog;
import com.drademex.util.PlayerUtil;
import com.drademex.util.SharedPerManager;
import com.drademex.util.scoket.PhotoUtil;
import com.drademex.view.MyToastView;
import com.drademex.view.RippleTextView;
import com.drademex.projector.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索设备，点击传递ip地址
 * 
 */
public class SearchEquitActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RippleTextView.OnChangeListener {
	String TAG = SearchEquitActivity.class.getName();

	PhotoUtil photoUtil;
	PlayerUtil playerUtil;

	private TextView tv_wifi;
	private ListView lv_content;

	private ImageView iv_search_anim;
	private RippleTextView btn_search_equit;

	private TextView tv_desc_search;

	IpsAdapter adapter;

	private RelativeLayout rela_anim;
	Animation anim;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "==接受到广播==" + action);
			// A bind-success broadcast only plays a sound and shows a toast; the list is not
			// touched.
			if (action.equals("com.drademex.util.BIND_SUCCESS_BROACT")) {
				playerUtil.playNotification();
				MyToastView.getInstance().Toast(SearchEquitActivity.this,
						"绑定成功");
			} else if (action.equals("com.drademex.util.BIND_BACK_MATHION")) {
				// A reply goes into the application-wide list, not into ipsUser, so it shows on
				// screen only when the timer handler reloads that list.
				String sendIp = intent.getStringExtra("IP_BIND_USER");
				String nickName = intent.getStringExtra("FRIEND_NICKNAME");
				FriendEntity entity = new FriendEntity(sendIp, nickName, false);
				MoApplication.getInstance().addIps(entity);
				Log.i(TAG, "绑定成功,发送成功==对方ip ==" + sendIp);
			}
		}
	};
	/**
	 * Replaced in initView and on each timer tick by the new list singleList returns, so it is
	 * never the same object as the application's list.
	 */
	ArrayList<FriendEntity> ipsUser = new ArrayList<FriendEntity>();
	/**
	 * True while no search is running; onChange ignores presses until the timer handler sets it
	 * back to true.
	 */
	boolean isSearch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are the pixel sizes SplashActivity.getSrceenSize stored, and they size this
		// window's content view.
		int WIDTH = SharedPerManager.getWidth();
		int HEIGHT = SharedPerManager.getHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				WIDTH, HEIGHT);
		View v = View.inflate(this, R.layout.activity_serch_equit, null);
		// Touching outside the window does not close this activity.
		setFinishOnTouchOutside(false);
		setContentView(v, params);
		initView(v);
		initReceiver();
	}

	private void initView(View v) {
		photoUtil = new PhotoUtil(this);
		playerUtil = new PlayerUtil(this);
		AnimationSet animset = new AnimationSet(false);
		// Turns once per second about the image centre; 10000 repeats keep it spinning well past
		// the five-second wait, until the handler or onDestroy cancels it.
		anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(10000);
		anim.setFillAfter(true);
		animset.addAnimation(anim);

		tv_wifi = (TextView) findViewById(R.id.tv_wifi);

		tv_desc_search = (TextView) findViewById(R.id.tv_desc_search);

		rela_anim = (RelativeLayout) findViewById(R.id.rela_anim);
		iv_search_anim = (ImageView) findViewById(R.id.iv_search_anim);
		btn_search_equit = (RippleTextView) findViewById(R.id.btn_search_equit);
		btn_search_equit.setOnChangeListener(this);
		ipsUser = MoApplication.getInstance().getIps();
		lv_content = (ListView) findViewById(R.id.lv_content);
		// 防止重复数据加入
		ipsUser = singleList(ipsUser);
		adapter = new IpsAdapter(this, ipsUser);
		lv_content.setAdapter(adapter);
		// The "nothing found" hint is hidden only when results from earlier searches exist.
		if (ipsUser.size() > 0) {
			tv_desc_search.setVisibility(View.INVISIBLE);
		}
		lv_content.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so the label shows the current network after the user comes back
		// to this screen.
		String wifiName = photoUtil.getWifiName();
		tv_wifi.setText("当前wifi : " + wifiName);
	}

	@Override
	public void onChange() {
		// 搜索
		if (isSearch) {
			// 清空所有信息，重新搜索
			ipsUser.clear();
			// Both the shown copy and the application list are cleared, so the handler later shows
			// only devices that answer this search.
			MoApplication.getInstance().clearIps();
			MyLog.i(TAG, "=====清空");
			playerUtil.playNotification();
			MessageService.getInstance().SendMessage(BindUtil.SEARCH_NUM,
					"tv_request_bind", BindUtil.BROADCASTIP);
			tv_desc_search.setVisibility(View.INVISIBLE);
			lv_content.setVisibility(View.INVISIBLE);
			rela_anim.setVisibility(View.VISIBLE);
			iv_search_anim.startAnimation(anim);
			// Any earlier timer and task are cancelled before new ones are made, so only one
			// five-second callback is pending.
			if (timer != null) {
				timer.cancel();
			}
			if (task != null) {
				task.cancel();
			}
			// Runs on a daemon thread; MyTask only posts a message, and the view changes happen on
			// the main thread in the handler.
			timer = new Timer(true);
			task = new MyTask();
			timer.schedule(task, 5000);
			isSearch = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 连接对应设备
		for (int i = 0; i < ipsUser.size(); i++) {
			// Every flag is cleared first, so after the tap exactly one entry is marked as bound.
			ipsUser.get(i).setBind(false);
		}
		FriendEntity entity = ipsUser.get(position);
		String ips = entity.getIp();
		// The chosen IP is stored in SharedPerManager before the bind message is sent to it.
		SharedPerManager.setSendIp(ips);
		entity.setBind(true);
		adapter.notifyDataSetChanged();
		MessageService.getInstance().SendMessage(BindUtil.BIND_NUM,
				"tv_bind_ok", ips);
	}

	public Timer timer;
	public MyTask task;

	class MyTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it touches no views and only hands off to the handler.
			handler.sendEmptyMessage(TIMER_TASK);
		}
	}

	private static final int TIMER_TASK = 0;
	/**
	 * Built with the no-argument constructor during activity construction, so it handles messages
	 * on the main thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_TASK:

				isSearch = true;
				btn_search_equit.setClickable(true);

				if (anim != null) {
					anim.cancel();
				}

				rela_anim.setVisibility(View.INVISIBLE);
				// The list is rebuilt from MoApplication because the receiver added the replies
				// there during the wait.
				ipsUser = MoApplication.getInstance().getIps();
				ipsUser = singleList(ipsUser);
				lv_content.setVisibility(View.VISIBLE);
				adapter.setCodes(ipsUser);
				adapter.notifyDataSetChanged();
				// 没有搜索到设备
				if (ipsUser.size() == 0) {
					tv_desc_search.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}
		};
	};

	private void initReceiver() {
		// 动态注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drademex.util.BIND_SUCCESS_BROACT");
		filter.addAction("com.drademex.util.BIND_BACK_MATHION");

		// From API 33 the receiver is registered as not exported, so other apps cannot deliver
		// these actions to it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (anim != null) {
			anim.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (receiver != null) {
			// Pairs with the single registration in initReceiver; unregistering a receiver that is
			// not registered throws.
			unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
		}
		// Returns false for every key, including back after finish() has been called.
		return false;
	}

	public void fini(View v) {
		playerUtil.playNotification();
		finish();
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}

	/**
	 * Keeps the first entry for each IP and preserves order. For example, entries with IPs X, Y, X
	 * give [X, Y], and the first X object is kept. A null or empty input gives a new empty list.
	 */
	public ArrayList<FriendEntity> singleList(ArrayList<FriendEntity> list) {
		ArrayList<FriendEntity> newList = new ArrayList<FriendEntity>();
		if (list != null && list.size() > 0) {
			for (FriendEntity friendEntity : list) {
				boolean has = false;
				for (FriendEntity newIp : newList) {
					if (newIp.getIp().equals(friendEntity.getIp())) {
						has = true;
						break;
					}
				}
				if (!has) {
					newList.add(friendEntity);
				}
			}
		}
		return newList;
	}

}
