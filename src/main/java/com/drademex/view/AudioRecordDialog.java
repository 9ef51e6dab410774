/*
 * Shows the voice-recording hint dialog in one of three states: recording with a volume meter,
 * about to cancel, or too short. showDialog always resets to the recording state before showing,
 * so a state left from the last use is not seen. The state and volume methods touch views directly
 * and belong on the main thread; only dismissDialog posts itself there.
 */
package com.drademex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drademex.projector.R;
import com.drademex.util.SharedPerManager;

/**
 * 录音提示对话框：录音中、上滑取消、时间过短，以及1-7级音量
 */
public class AudioRecordDialog {
	private static final int DISTANCE_CANCEL_Y = 150;
	private static final int[] VOLUMES = { R.drawable.icon_volume_1,
			R.drawable.icon_volume_2, R.drawable.icon_volume_3,
			R.drawable.icon_volume_4, R.drawable.icon_volume_5,
			R.drawable.icon_volume_6, R.drawable.icon_volume_7 };
	private Dialog dialog;
	private ImageView imageRecord, imageVolume;
	private TextView textHint;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public AudioRecordDialog(Context context) {
		dialog = new Dialog(context, R.style.MyDialog);
		View view = View.inflate(context, R.layout.dialog_voice, null);
		dialog.setContentView(view);
		imageRecord = (ImageView) view.findViewById(R.id.imageRecord);
		imageVolume = (ImageView) view.findViewById(R.id.imageVolume);
		textHint = (TextView) view.findViewById(R.id.textHint);
	}

	public void showDialog() {
		stateRecording();
		dialog.show();
	}

	public void stateRecording() {
		imageRecord.setImageResource(R.drawable.icon_dialog_recording);
		imageVolume.setVisibility(View.VISIBLE);
		textHint.setText("手指上滑,取消发送");
	}

	public void stateWantCancel() {
		imageRecord.setImageResource(R.drawable.icon_dialog_cancel);
		imageVolume.setVisibility(View.GONE);
		textHint.setText("松开手指,取消发送");
	}

	public void stateLengthShort() {
		imageRecord.setImageResource(R.drawable.icon_dialog_length_short);
		imageVolume.setVisibility(View.GONE);
		textHint.setText("录音时间过短");
	}

	/**
	 * 计时线程也会调用，关闭放到主线程
	 */
	public void dismissDialog() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * @param level 1-7
	 */
	public void updateVolumeLevel(int level) {
		// Level 1 maps to VOLUMES[0] and level 7 to VOLUMES[6]; any value outside 1 to 7 throws
		// ArrayIndexOutOfBoundsException.
		imageVolume.setImageResource(VOLUMES[level - 1]);
	}

	/**
	 * 手指移出按钮一定范围即为取消
	 */
	public boolean wantCancel(int x, int y) {
		// Any x outside 0 to the stored width cancels. Vertically a margin of DISTANCE_CANCEL_Y is
		// allowed on each side: with height 200, a y of -100 keeps recording, while -151 or 351
		// cancels.
		if (x < 0 || x > SharedPerManager.getWidth()) {
			return true;
		}
		return y < -DISTANCE_CANCEL_Y || y > SharedPerManager.getHeight() + DISTANCE_CANCEL_Y;
	}
}
