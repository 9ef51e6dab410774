/*
 * Plays a short key sound and vibration on button presses, and a separate sound when recording
 * starts. Both sounds are loaded once into a two-stream SoundPool when the object is built.
 */
package com.drademex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.drademex.projector.R;

/**
 * 按键声音与震动，按设置中的开关播放
 */
public class PlayerUtil {
	private SoundPool soundPool;
	private int keySound, speechSound;
	private Vibrator vibrator;

	public PlayerUtil(Context context) {
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		keySound = soundPool.load(context, R.raw.down, 1);
		speechSound = soundPool.load(context, R.raw.msg, 1);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 按键提示：声音开关打开时播放按键音，震动开关打开时短震一下
	 */
	public void playNotification() {
		// The switches are read on every call, so a settings change takes effect at the next
		// press.
		if (SharedPerManager.getVol()) {
			soundPool.play(keySound, 1, 1, 0, 0, 1);
		}
		if (SharedPerManager.getShake()) {
			vibrator.vibrate(50);
		}
	}

	/**
	 * 开始录音的提示音
	 */
	public void playSpeechSound() {
		soundPool.play(speechSound, 1, 1, 0, 0, 1);
	}
}
