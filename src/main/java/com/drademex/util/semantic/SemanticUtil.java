/*
 * Sits between SpeechUtil and the remote screen. Volume levels pass straight through, each
 * recognised text is first shown and then sent, and errors are only logged.
 */
package com.drademex.util.semantic;

import android.content.Context;

import com.drademex.util.MyLog;
import com.drademex.util.recognition.SpeechUtil;

/**
 * 遥控界面的语音理解：识别结果显示并发给电视，音量同步给对话框
 */
public class SemanticUtil implements SpeechUtil.MySpeechListener {

	public interface UnderVolListener {
		void getVolNum(int vol);

		void getUnderMessage(String understander);

		void sendMessageCode(String understander);
	}

	private SpeechUtil speechUtil;
	private UnderVolListener listener;

	public SemanticUtil(Context context) {
		speechUtil = new SpeechUtil(context);
		speechUtil.setOnRegListener(this);
	}

	public void setVolChangeListener(UnderVolListener listener) {
		this.listener = listener;
	}

	public void startUnderstander() {
		speechUtil.startRecong();
	}

	public void stopUnderstanding() {
		// May be called off the main thread, because SpeechUtil posts the stop to the main thread.
		speechUtil.stopRecong();
	}

	@Override
	public void voiceNum(int voiceNum) {
		listener.getVolNum(voiceNum);
	}

	@Override
	public void recognition(String desc) {
		listener.getUnderMessage(desc);
		listener.sendMessageCode(desc);
	}

	@Override
	public void errorSpeech(String desc) {
		MyLog.i("SemanticUtil", desc);
	}
}
