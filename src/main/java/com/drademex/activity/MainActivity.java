/*
 * Runs a push-to-talk speech recognition screen: a long press on the speak button starts
 * recognition, shows a recording dialog and starts a background timer thread. Touch moves switch
 * the dialog between recording and want-cancel, and releasing the finger stops recognition and
 * resets the shared state. The fields isRecording, mTime and currentState are shared by the touch
 * listener, the handler and the timer thread. Recognized text arrives through the SpeechUtil
 * listener callbacks and is written to the result TextView on the main thread.
 */
package com.drademex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drademex.BaseActivity;
import com.drademex.util.SharedPerManager;
import com.drademex.util.recognition.SpeechUtil;
import com.drademex.util.scoket.PhotoUtil;
import com.drademex.view.AudioRecordDialog;
import com.drademex.view.MyToastView;
import com.drademex.view.TopBarView;
import com.drademex.projector.R;

/**
 * 语音识别页面
 *
 */
public class MainActivity extends BaseActivity implements
        View.OnLongClickListener, SpeechUtil.MySpeechListener ,TopBarView.TopBarListener{

    /**
     * 语音识别
     */
    SpeechUtil mSpeechUtil;
    private TextView tv_result_speech;//说的话给转换成TV中的文本
    /**
     * 提示Dialog
     */
    private AudioRecordDialog dialogManager;
    /**
     * Elapsed recording time in seconds, raised by 0.1 per 100 ms tick of the timer thread and
     * cleared by resetState.
     */
    private volatile float mTime;// 计算时长
    private Button btn_main_speak;
    private Button btncon;
    /**
     * True from MSG_AUDIO_PREPARED until stopRecord or resetState; it also keeps the timer
     * thread's loop running.
     */
    private volatile boolean isRecording = false;
    private TopBarView topbar;
    /**
     * Pixels the finger may go above the top or below the bottom of the stored height before a
     * move counts as want-cancel.
     */
    private static final int DISTANCE_CANCEL_Y = 150;
    public static String isVideo = "IVid";
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private final int MSG_DIALOG_DISMISS = 0x111;

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;
    private static final int CLOSE_VIDEO = 0x0097;
    PhotoUtil util;
    /**
     * 是否可以录音,初始状态
     */
    private int currentState = STATE_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because initView and intTopBar look up views in it.
        setContentView(R.layout.activity_speech);
        initReceiver();
        initView();
        intTopBar();
        onListener();

    }

    private void intTopBar() {
    	util = new PhotoUtil(this);
		topbar = (TopBarView) this.findViewById(R.id.topbar);
		topbar.setTopBarListener(this);
		topbar.setRightShow(false);
		topbar.setLeftShow(false);
		String wifiName = util.getWifiName();
		// Both side buttons are hidden, so the top bar only shows the current Wi-Fi name.
		topbar.setTitleText("wifi:" + wifiName);
	}
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the bind-success action is registered in initReceiver, so this toast is the
			// receiver's only effect.
			if(action.equals("com.drademex.util.BIND_SUCCESS_BROACT")){
				
				MyToastView.getInstance().Toast(MainActivity.this, "绑定成功");
			}
		}
	};
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drademex.util.BIND_SUCCESS_BROACT");
		registerReceiver(receiver, filter);
		
	}

	/**
     * 初始化视图方法
     */
    private void initView() {
        mSpeechUtil = new SpeechUtil(this);
        // This activity receives the volume, result and error callbacks from the speech util.
        mSpeechUtil.setOnRegListener(this);
        dialogManager = new AudioRecordDialog(this);
        btn_main_speak = (Button) findViewById(R.id.btn_speek);
        btn_main_speak.setOnLongClickListener(this);
        tv_result_speech = (TextView) findViewById(R.id.tv_result_speech);
        btncon = (Button) findViewById(R.id.btncon);
        btncon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,TvControlActivity.class));
			}
		});
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.btn_speek:
                // Clears the previous result before a new recognition starts.
                tv_result_speech.setText("");
                // 1. 设置录音状态
                changeState(STATE_RECORDING);
                // 2.显示和设置提示信息
                mHanlder.sendEmptyMessage(MSG_AUDIO_PREPARED);
                startRecord();
                break;

        }
        // Returning true consumes the long press, so it is not also handled as a click.
        return true;
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        mSpeechUtil.startRecong();
    }

    /**
     * 结束录音
     */
    public void stopRecord() {
        mSpeechUtil.stopRecong();
        // Clearing the flag also ends the timer thread's loop at its next check.
        isRecording = false;
    }

    private void onListener() {
        btn_main_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();// 获取动作
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // Moves before the handler has set isRecording are ignored.
                        if (isRecording) {
                            if (wantCancel(x, y)) {
                                changeState(STATE_WANT_CANCEL);
                                dialogManager.stateWantCancel();
                            } else {
                                changeState(STATE_RECORDING);
                                dialogManager.stateRecording();
                            }
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        dialogManager.dismissDialog();
                        // 录音时间过短
                        if (!isRecording || mTime < 1.0f) {
                            dialogManager.stateLengthShort();
                            mHanlder.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS,
                                    100);
                        } else if (currentState == STATE_RECORDING) {
                            dialogManager.dismissDialog();
                        }
                        // 取消
                        else if (currentState == STATE_WANT_CANCEL) {
                            dialogManager.dismissDialog();
                        }
                        stopRecord();
                        resetState();
                        break;
                }
                // Returning false leaves the event to the button, so its long-press detection
                // still works.
                return false;
            }

        });
    }

    private boolean wantCancel(int x, int y) {
        // Button的范围
    	int WIDTH = SharedPerManager.getWidth();
    	int HEIGHT = SharedPerManager.getHeight();
        Log.i("touch", "x = " + x + "   /y = " + y+"//WIDTH = "+WIDTH +"//"+HEIGHT);
        // Example with width 300 and height 100: x = -1 or x = 301 cancels, y = -160 cancels, and
        // y = 240 stays recording because the lower limit is 250.
        if (x < 0 || x > WIDTH) {
            Log.i("touch", "x ======================");
            return true;
        }
        if (y < -DISTANCE_CANCEL_Y || y > HEIGHT + DISTANCE_CANCEL_Y) {
            Log.i("touch", "y====================");
            return true;
        }
        return false;

    }

    private void changeState(int state) {
        // Repeated calls with the same state do nothing, so frequent move events don't reapply the
        // dialog state; STATE_NORMAL only stores the value.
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

    private void resetState() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mTime = 0;
    }

    /**
     * Created on the main thread, so dialog updates from these messages run on the UI thread.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    dialogManager.showDialog();
                    isRecording = true;
                    // Each prepared message starts a new timer thread that lives while isRecording
                    // stays true.
                    new Thread(getVolumeRunnable).start();

                    break;

                case MSG_DIALOG_DISMISS:
                    dialogManager.dismissDialog();
                    break;

            }
        }
    };

    /**
     * 录音计时,超过7秒自动结束录音
     */

    private Runnable getVolumeRunnable = new Runnable() {

        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    // About 71 ticks of 0.1 are needed to pass 7.0, so recording stops
                    // automatically after roughly seven seconds.
                    if (mTime > 7.0f) {
                        dialogManager.dismissDialog();
                        stopRecord();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps going while isRecording is true.
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back sends the whole task to the background instead of finishing the activity, and
            // the event is consumed.
            this.moveTaskToBack(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                this.moveTaskToBack(false);

                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void voiceNum(int voiceNum) {
        // Forwards the recognizer's volume level to the dialog's level display.
        dialogManager.updateVolumeLevel(voiceNum);
    }

    @Override
    public void recognition(final String desc) {
        // Posted to the main-thread handler so the TextView is changed on the thread that created
        // it.
        handler.post(new Runnable() {

            @Override
            public void run() {
            	tv_result_speech.setText(desc);
            }
        });

    }

    @Override
    public void errorSpeech(String desc) {
        MyToastView.getInstance().Toast(this, desc);
    }

    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        if (mSpeechUtil != null) {
            // Releases the recognizer before the receiver registered in onCreate is unregistered.
            mSpeechUtil.onDestroy();
        }
        if(receiver!=null){
        	unregisterReceiver(receiver);
        }
    }

	@Override
	public void leftClick() {
	}

	@Override
	public void rightClick() {
	}



}
