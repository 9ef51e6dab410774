/*
 * Wraps the platform SpeechRecognizer for free-form dictation in zh-CN and reports to one
 * MySpeechListener: loudness as a level, the first recognised text, or an error code as text. The
 * constructor creates the recognizer and binds it to this object. startRecong begins a session,
 * stopRecong ends it, and onDestroy releases the recognizer, after which the object cannot be
 * used. The listener must be set before a session starts, since every callback uses it directly.
 */
package com.drademex.util.recognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * 语音识别，音量按对话框的1-7级回调。识别器只能在主线程调用，计时线程的停止会转到主线程
 */
public class SpeechUtil implements RecognitionListener {

	public interface MySpeechListener {
		void voiceNum(int voiceNum);

		void recognition(String desc);

		void errorSpeech(String desc);
	}

	private SpeechRecognizer recognizer;
	private MySpeechListener listener;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public SpeechUtil(Context context) {
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		recognizer.setRecognitionListener(this);
	}

	public void setOnRegListener(MySpeechListener listener) {
		this.listener = listener;
	}

	public void startRecong() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}

	public void stopRecong() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				recognizer.stopListening();
			}
		});
	}

	public void onDestroy() {
		recognizer.destroy();
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		// rmsdB 约在 0~10 之间，换算成 1~7 级
		int level = 1 + (int) (rmsdB * 6 / 10);
		// Example: rmsdB 5 gives 1 + 3 = 4, and 10 gives 7; -2 gives 0 and 12 gives 8, which the
		// clamp turns into 1 and 7.
		listener.voiceNum(Math.max(1, Math.min(7, level)));
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results
				.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts != null && texts.size() > 0) {
			// Only the first candidate is passed on; the others are dropped.
			listener.recognition(texts.get(0));
		}
	}

	@Override
	public void onError(int error) {
		// error is the SpeechRecognizer error constant, shown as a number.
		listener.errorSpeech("语音识别失败(" + error + ")");
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
