/*
 * Checks the speech page, MainActivity, under Robolectric. Its title shows the Wi-Fi name, and
 * holding the speak button opens a recording dialog whose volume image follows the recognizer's
 * level. Results and errors reach the page, and the other button opens the remote. The recognizer
 * is driven through Robolectric's shadow, which fires the listener callbacks directly, so no audio
 * is recorded.
 */
package com.drademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drademex.LanTest;
import com.drademex.projector.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class SpeechPageTest extends LanTest {

	@Test
	public void holdingSpeakRecordsAndShowsTheResult() throws Exception {
		MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("wifi:" + SSID, ((TextView) page.findViewById(R.id.textview_title)).getText().toString());
		page.findViewById(R.id.btn_speek).performLongClick();
		idle(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// A level of 5 is expected to select the icon_volume_4 image.
		recognizer.triggerOnRmsChanged(5f);
		ImageView volume = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageVolume);
		assertEquals(R.drawable.icon_volume_4, shadowOf(volume.getDrawable()).getCreatedFromResId());
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("你好")));
		recognizer.triggerOnResults(results);
		idle(0);
		assertEquals("你好", ((TextView) page.findViewById(R.id.tv_result_speech)).getText().toString());
		// The error comes after a result has been shown and is expected as a toast with the
		// recognizer's code, ERROR_NO_MATCH, in brackets.
		recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals("语音识别失败(" + SpeechRecognizer.ERROR_NO_MATCH + ")", ShadowToast.getTextOfLatestToast());
		// After 1.5 seconds of holding, lifting the finger on the button is expected to leave the
		// dialog's hint at the slide-up-to-cancel text.
		Thread.sleep(1500);
		page.findViewById(R.id.btn_speek).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		assertEquals("手指上滑,取消发送", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textHint)).getText().toString());
	}

	@Test
	public void theOtherButtonOpensTheRemote() throws Exception {
		MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
		page.findViewById(R.id.btncon).performClick();
		assertEquals(TvControlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
