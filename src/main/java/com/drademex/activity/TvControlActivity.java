/*
 * Turns the screen into a remote control that sends TV command codes through MessageService to the
 * address from SharedPerManager.getSendIp(). Plain keys send one code per click in onClick, while
 * direction and volume keys repeat their code from a Timer for as long as they are held in
 * onTouch. The speech key runs a press-and-hold voice session with SemanticUtil, whose callbacks
 * report volume, recognized text and a result code. The touch listener, the Handler and a
 * background polling thread share that session through currentState, isRecording, mTime and
 * isSend. A receiver registered in onCreate and unregistered in onDestroy updates the title and
 * online icon, and onResume sets them from the current Wi-Fi state.
 */
package com.drademex.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drademex.code.CmdCode;
import com.drademex.config.AppConfig;
import com.drademex.service.MessageService;
import com.drademex.update.UpdateManager;
import com.drademex.util.Biantai;
import com.drademex.util.PlayerUtil;
import com.drademex.util.SharedPerManager;
import com.drademex.util.scoket.NetUtil;
import com.drademex.util.semantic.SemanticUtil;
import com.drademex.view.AudioRecordDialog;
import com.drademex.view.MyToastView;
import com.drademex.view.RippleTextView;
import com.drademex.view.TvControlView;
import com.drademex.view.slideview.SlidingMenu;
import com.drademex.view.slideview.app.SlidingFragmentActivity;
import com.drademex.projector.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts a right-side sliding menu, implements the click and touch listeners for its own keys, and
 * receives SemanticUtil callbacks as an UnderVolListener.
 */
public class TvControlActivity extends
		SlidingFragmentActivity implements
		View.OnClickListener, View.OnTouchListener,SemanticUtil.UnderVolListener {
	Button btn_tv_down, btn_tv_left, btn_tv_right, btn_tv_up, btn_tv_back,
	btn_tv_menu, btn_tv_on, btn_ok;
	private Button btn_speech, btn_voice_add, btn_voice_close, btn_voice_requ;
	private RippleTextView ripp_home, ripp_menu_search;
	private RelativeLayout rela_control_bg;
	private LinearLayout lin_vol_bg;
	private TextView tv_title;
	private ImageView iv_light_online;
	private ImageView iv_remind_point;
	private AudioRecordDialog dialogManager;
	/**
	 * Container of the last accepted hold key, reused on ACTION_UP to restore its style; it stays
	 * null until the first accepted press.
	 */
	View parent = null;
	TextView tv_content_under;
	SemanticUtil semantiUtil;
	/**
	 * Fades the recognized text out over 2000 ms, and fillAfter leaves it invisible afterwards.
	 */
	AlphaAnimation anima;
	/**
	 * Only one repeating send is kept at a time; a new press cancels the previous timer and task
	 * before replacing them.
	 */
	Timer timer;
	MyTask task;
	PlayerUtil playerUtil;
	String TAG = TvControlActivity.class.getName();

	// 语音录控相关参数
	private static final int MSG_AUDIO_PREPARED = 0x110;
	private final int MSG_DIALOG_DISMISS = 0x111;
	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_CANCEL = 3;
	private int currentState = STATE_NORMAL;
	/**
	 * Volatile because the UI thread writes these and the polling thread reads them; mTime counts
	 * recorded seconds in steps of 0.1.
	 */
	private volatile boolean isRecording = false;
	private volatile float mTime;

	/**
	 * Built without a Looper argument, so it runs on the thread that creates the activity.
	 * isRecording is set before the polling thread starts, because that thread's loop exits at
	 * once while the flag is false.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_AUDIO_PREPARED:
				dialogManager.showDialog();
				playerUtil.playSpeechSound();
				isRecording = true;
				new Thread(getVolumeRunnable).start();
				break;
			case MSG_DIALOG_DISMISS:
				dialogManager.dismissDialog();
				break;
			}
		}
	};

	/**
	 * Adds 0.1 s every 100 ms while recording. Once the sum passes 7 s, after about 70 ticks, it
	 * dismisses the dialog and stops understanding on each later tick until resetState clears
	 * isRecording.
	 */
	private Runnable getVolumeRunnable = new Runnable() {

		@Override
		public void run() {
			while (isRecording) {
				try {
					Thread.sleep(100);
					mTime += 0.1f;
					if (mTime > 7f) {
						dialogManager.dismissDialog();
						semantiUtil.stopUnderstanding();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	};	
	

	/**
	 * initView must run before OnListener, because the listeners use the helpers and views it
	 * creates. The update check comes last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvcontrol);
		initView();
		initReceiver();
		OnListener();
		initRightMenu();
		UpdateManager updateManager=new UpdateManager(this);
		updateManager.checkUpdate();
	}

	private void initView() {
		playerUtil=new PlayerUtil(this);
		semantiUtil = new SemanticUtil(this);
		semantiUtil.setVolChangeListener(this);
		dialogManager=new AudioRecordDialog(this);

		tv_title=(TextView) findViewById(R.id.tv_title);
		iv_light_online=(ImageView) findViewById(R.id.iv_light_online);
		tv_content_under=(TextView) findViewById(R.id.tv_content_under);
		btn_voice_close=(Button) findViewById(R.id.btn_voice_close);
		btn_voice_requ=(Button) findViewById(R.id.btn_voice_requ);
		btn_voice_add=(Button) findViewById(R.id.btn_voice_add);
		btn_tv_on=(Button) findViewById(R.id.btn_onoff);
		btn_tv_up=(Button) findViewById(R.id.btn_tv_up);
		btn_tv_down=(Button) findViewById(R.id.btn_tv_down);
		btn_tv_left=(Button) findViewById(R.id.btn_tv_left);
		btn_tv_right=(Button) findViewById(R.id.btn_tv_right);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		btn_tv_back=(Button) findViewById(R.id.btn_tv_back);
		btn_speech=(Button) findViewById(R.id.btn_speech);
		btn_tv_menu=(Button) findViewById(R.id.btn_tv_menu);
		rela_control_bg=(RelativeLayout)findViewById(R.id.rela3);
		lin_vol_bg=(LinearLayout) findViewById(R.id.lin_vol_bg);
		ripp_home=(RippleTextView) findViewById(R.id.ripp_home);
		ripp_menu_search=(RippleTextView)findViewById(R.id.ripp_menu_search);

		ripp_home.setOnClickListener(this);
		ripp_menu_search.setOnClickListener(this);
		btn_tv_on.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_tv_back.setOnClickListener(this);
		btn_voice_close.setOnClickListener(this);
		btn_tv_menu.setOnClickListener(this);

		// These keys use onTouch for hold-to-repeat; the keys above use onClick and send one code
		// per click.
		btn_voice_add.setOnTouchListener(this);
		btn_voice_requ.setOnTouchListener(this);
		btn_tv_up.setOnTouchListener(this);
		btn_tv_down.setOnTouchListener(this);
		btn_tv_left.setOnTouchListener(this);
		btn_tv_right.setOnTouchListener(this);

		iv_remind_point=(ImageView) findViewById(R.id.iv_remind_point);
		// The reminder dot is shown only when AppConfig.ISNEEDUP is set.
		if (AppConfig.ISNEEDUP) {
			iv_remind_point.setVisibility(View.VISIBLE);		
		}
		
		anima = new AlphaAnimation(1.0f, 0.0f);
		anima.setDuration(2000);
		anima.setFillAfter(true);
	}

	private void initRightMenu() {
		Fragment frag_left_FM = new MenuLeftFragment();
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, frag_left_FM).commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		int width = SharedPerManager.getWidth();
		// Integer division runs first: a width of 1000 gives 333 * 2 = 666, while 1080 gives 720.
		sm.setBehindWidth(width / 3 * 2);// 设置SlidingMenu菜单的宽度
		sm.setFadeDegree(0.35f);
		sm.setSecondaryShadowDrawable(R.drawable.shadow);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title and icon are refreshed on every resume, because network broadcasts may have
		// been missed while paused.
		if(NetUtil.isWifiConnected(this)){
			iv_light_online.setBackgroundResource(R.drawable.key_state_selected);
			tv_title.setText("遥控");
		}else{
			tv_title.setText("网络断开,请检查");
			iv_light_online.setBackgroundResource(R.drawable.key_state_nonet);
		}

	}

	public void closeMenu() {
		getSlidingMenu().showContent();
	}

	/**
	 * The sound plays even when the click is throttled. An unmatched id leaves code empty, and
	 * that empty code is still sent.
	 */
	@Override
	public void onClick(View v) {
		playerUtil.playNotification();
		if(Biantai.halfClick()){
			MyToastView.getInstance().Toast(this, "您点击太快啦");
		}else{
			String code = "";
			switch (v.getId()) {
			case R.id.btn_onoff:
				code = "tv_onoff";
				break;
			case R.id.btn_voice_close:
				code = "tv_volclose";
				break;
			case R.id.btn_ok:
				code = "tv_ok";
				break;
			case R.id.btn_tv_back:
				code = "tv_back";
				break;
			case R.id.btn_tv_menu:
				code = "tv_menu";
				break;

			}
			this.sendCode(code);
		}

	}

	private void OnListener() {

		btn_speech.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int x = (int) event.getX();
				int y = (int) event.getY();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// When oneClick() is true, the press only prints a line and no session starts,
					// but the later ACTION_UP still sends "close".
					if (Biantai.oneClick()) {
						System.out.println("========================");
					}else{
						semantiUtil.startUnderstander();
						changeState(STATE_RECORDING);
						// Recording starts through the Handler, so isRecording becomes true only
						// when that message runs. A move before then is ignored.
						mHanlder.sendEmptyMessage(MSG_AUDIO_PREPARED);
						isSend=true;
						MessageService.getInstance().SendMessage(AppConfig.SOUND_VELOUS,"open",SharedPerManager.getSendIp());
					}


					break;

				case MotionEvent.ACTION_MOVE:
					if (isRecording) {
						// Moving into the cancel area clears isSend, so sendMessageCode drops the
						// result. Moving back sets isSend again.
						if (dialogManager.wantCancel(x, y)) {
							changeState(STATE_WANT_CANCEL);
							dialogManager.stateWantCancel();
							isSend=false;
						} else {
							changeState(STATE_RECORDING);
							dialogManager.stateRecording();
							isSend=true;
						}
					}
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// "close" is sent and understanding is stopped on every release, whatever the
					// state.
					MessageService.getInstance().SendMessage(AppConfig.SOUND_VELOUS,"close",SharedPerManager.getSendIp());
					semantiUtil.stopUnderstanding();
					dialogManager.dismissDialog();
					// A press under one second counts as too short. For example, releasing at
					// mTime 0.6 shows the short-length state, which is dismissed after 100 ms.
					if (!isRecording||mTime < 1.0f) {
						dialogManager.stateLengthShort();
						mHanlder.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS,
								100);
					} else if (currentState == STATE_RECORDING) {
						dialogManager.dismissDialog();
					} else if (currentState == STATE_WANT_CANCEL) {
						dialogManager.dismissDialog();
					}
					// Clearing isRecording here also ends the polling thread's loop.
					resetState();
					break;
				}

				// Returning false lets the button's own touch handling run as well.
				return false;
			}
		});
		// The home key uses the same throttle and sound as onClick but is triggered through
		// RippleTextView's change callback.
		ripp_home.setOnChangeListener(new RippleTextView.OnChangeListener() {
			@Override
			public void onChange() {
				playerUtil.playNotification();
				if(Biantai.halfClick()){
					MyToastView.getInstance().Toast(TvControlActivity.this, "您点击太快啦");
				}else{
					sendCode("tv_home");
				}
			}
		});
		ripp_menu_search.setOnChangeListener(new RippleTextView.OnChangeListener() {
			@Override
			public void onChange() {
				playerUtil.playNotification();
				startActivity(new Intent(TvControlActivity.this, SearchEquitActivity.class));
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
		});

	}

	/**
	 * Always returns true, so these keys consume their events and their own click handling never
	 * runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A throttled press starts no timer, but ACTION_UP still restores the style of the
			// stored parent.
			if(Biantai.halfClick()){
				MyToastView.getInstance().Toast(this, "您点击太快啦");
			}else{
				if (timer != null) {
					timer.cancel();
				}
				if (task != null) {
					task.cancel();
				}
				String code_info = "";
				switch (v.getId()) {
				case R.id.btn_voice_requ:
					parent = lin_vol_bg;
					code_info = "tv_volreduce";
					break;
				case R.id.btn_voice_add:
					code_info = "tv_voladd";
					parent = lin_vol_bg;
					break;
				case R.id.btn_tv_up:
					parent = rela_control_bg;
					code_info = "tv_pointup";
					break;
				case R.id.btn_tv_left:
					parent = rela_control_bg;
					code_info = "tv_pointleft";
					break;
				case R.id.btn_tv_right:
					parent = rela_control_bg;
					code_info = "tv_pointright";
					break;
				case R.id.btn_tv_down:
					parent = rela_control_bg;
					code_info = "tv_pointdown";
					break;
				}
				// Switches the pressed style on here, and ACTION_UP switches it off with the same
				// parent.
				TvControlView.ChangeStyle(parent, v, true);
				// A daemon timer fires the code at once and then every 400 ms until ACTION_UP or
				// ACTION_CANCEL cancels it.
				timer = new Timer(true);
				task = new MyTask(code_info);
				timer.schedule(task, 0, 400);
			}

			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			TvControlView.ChangeStyle(parent, v, false);
			if (timer != null) {
				timer.cancel();
			}
			if (task != null) {
				task.cancel();
			}
			break;
		}
		return true;

	}

	/**
	 * Does nothing when the state is unchanged. STATE_NORMAL only records the state, and the
	 * recording style is applied only while isRecording is true.
	 */
	private void changeState(int state) {
		if (currentState != state) {
			currentState = state;
			switch (state) {
			case STATE_RECORDING:
				if (isRecording) {
					dialogManager.stateRecording();
				}
				break;
			case STATE_WANT_CANCEL:
				dialogManager.stateWantCancel();
				break;
			}
		}
	}

	/**
	 * Resets mTime, so the next session's one-second and seven-second checks start from zero.
	 */
	private void resetState() {
		isRecording = false;
		changeState(STATE_NORMAL);
		mTime=0;
	}

	/**
	 * All TV keys share the TV_CONTROL command and differ only by the code string.
	 */
	public void sendCode(String code) {
		MessageService.getInstance().SendMessage(CmdCode.TV_CONTROL, code,
				SharedPerManager.getSendIp());
	}

	/**
	 * Pressing back sends the task to the background instead of finishing the activity and
	 * consumes the event. Other keys and back release go to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isback = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			moveTaskToBack(true);

		} else {
			isback = super.dispatchKeyEvent(event);
		}
		return isback;
	}

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drademex.util.BIND_SUCCESS_BROACT");
		intentFilter.addAction("com.drademex.util.MESSAGE_SEND_FAIL");
		intentFilter.addAction("com.drademex.util.MESSAGE_SEND_SUCCESS");
		intentFilter.addAction("COM.REEEMAN.NETRECEIVER.NET_DISONLINE");
		intentFilter.addAction("COM.REEEMAN.NETRECEIVER.NET_ONLINE");

		// Stays registered until onDestroy, so network changes update the title even while the
		// activity is paused.
		registerReceiver(receiver, intentFilter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "==接受到广播==" + action);
			if (action.equals("com.drademex.util.BIND_SUCCESS_BROACT")) {
				MyToastView.getInstance().Toast(TvControlActivity.this,
						"绑定成功");
			} else if (action.equals("com.drademex.util.MESSAGE_SEND_FAIL")) {
				MyToastView.getInstance().Toast(TvControlActivity.this,
						"发送失败");
			} else if (action.equals("com.drademex.util.MESSAGE_SEND_SUCCESS")) {
			} else if(action.equals("COM.REEEMAN.NETRECEIVER.NET_DISONLINE")){
				tv_title.setText("网络断开,请检查");
				iv_light_online.setBackgroundResource(R.drawable.key_state_nonet);
			}else if(action.equals("COM.REEEMAN.NETRECEIVER.NET_ONLINE")){
				tv_title.setText("遥控");
				iv_light_online.setBackgroundResource(R.drawable.key_state_selected);
			}
		}
	};

	// 按住按键时定时重复发送的指令任务
	class MyTask extends TimerTask {
		/**
		 * Code fixed at the press that created the task, so each press sends only its own key.
		 */
		String sendCode;

		public MyTask(String sendCode) {
			this.sendCode = sendCode;
		}

		@Override
		public void run() {
			// Runs on the Timer's thread, not the UI thread, once at press time and then every 400
			// ms.
			playerUtil.playNotification();
			TvControlActivity.this.sendCode(sendCode);
		}

	}

	/**
	 * Set when the speech key goes down and while the finger stays outside the cancel area;
	 * sendMessageCode reads it.
	 */
	boolean isSend=false;
	/**
	 * Opens the sliding menu with the same notification sound as the other keys.
	 */
	public void setting(View v) {
		playerUtil.playNotification();
		getSlidingMenu().showMenu();
	}

	@Override
	public void getVolNum(int vol) {
		// Sends the level to the local dialog and to the remote side as a decimal string.
		dialogManager.updateVolumeLevel(vol);
		MessageService.getInstance().SendMessage(AppConfig.SOUND_DIALOG_NUM,vol+"",SharedPerManager.getSendIp());
	}

	@Override
	public void getUnderMessage(String understander) {
		// The new text appears at full opacity and then fades out through anima.
		tv_content_under.setText(understander);
		tv_content_under.startAnimation(anima);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}


	}



	/**
	 * Forwards the result and closes remote sound only when the release was not in the cancel
	 * area.
	 */
	@Override
	public void sendMessageCode(String understander) {
		if (isSend) {
			MessageService.getInstance().SendMessage(CmdCode.TV_UNDERSTANDER,understander,SharedPerManager.getSendIp());
			MessageService.getInstance().SendMessage(AppConfig.SOUND_VELOUS,"close",SharedPerManager.getSendIp());
		}
	}

}
