/*
 * Before each test, opens the remote, points sends at the first TV and presses the speech button
 * down. Tests then drive the shadow speech recognizer and check what reaches the TV: 4000 open and
 * close around a session, 4001 with the volume level, and 3001 with the recognized text, unless
 * the finger slid off the button.
 */
package com.drademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drademex.LanTest;
import com.drademex.MoApplication;
import com.drademex.projector.R;
import com.drademex.util.SharedPerManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

public class RemoteVoiceTest extends LanTest {
	TvControlActivity remote;
	View speech;

	@Before
	public void openRemote() throws Exception {
		remote = launch();
		SharedPerManager.setSendIp(MoApplication.getInstance().getIps().get(0).getIp());
		speech = remote.findViewById(R.id.btn_speech);
		Thread.sleep(1010); // the speech button takes one press a second
		speech.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		idle(0);
	}

	private String hint() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textHint)).getText().toString();
	}

	private static ShadowSpeechRecognizer recognizer() {
		return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	private static Bundle result(String text) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(text)));
		return results;
	}

	@Test
	public void aPressRecordsAndSendsVolumeAndResult() throws Exception {
		awaitTv("4000 open");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(played(remote.playerUtil, R.raw.msg));
		recognizer().triggerOnRmsChanged(10f);
		ImageView volume = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageVolume);
		// An RMS of 10 maps to the seventh volume image and is sent as 4001 7.
		assertEquals(R.drawable.icon_volume_7, shadowOf(volume.getDrawable()).getCreatedFromResId());
		awaitTv("4001 7");
		// The 1.2 s wait puts the later release well after the press, unlike the immediate release
		// in aShortPressShowsTooShort.
		Thread.sleep(1200);
		recognizer().triggerOnResults(result("打开电视"));
		assertEquals("打开电视", ((TextView) remote.findViewById(R.id.tv_content_under)).getText().toString());
		awaitTv("3001 打开电视");
		// The result alone ends the session with a close, before the finger is lifted.
		awaitTv("4000 close");
		speech.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		idle(200);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		idleUntil("the release's close", () -> {
			try {
				// The release sends a second close, so its last index must lie beyond its first.
				return tvGot().lastIndexOf("4000 close") > tvGot().indexOf("4000 close");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void slidingOffCancelsTheResult() throws Exception {
		// An x of -50 is left of the button's bounds, which switches the hint to cancel mode.
		speech.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -50, 5));
		assertEquals("松开手指,取消发送", hint());
		recognizer().triggerOnResults(result("不要发送"));
		speech.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -50, 5));
		awaitTv("4000 close");
		// A result that arrived while slid off must not be sent; the pause lets a wrong send reach
		// the log.
		Thread.sleep(300);
		assertFalse(tvGot().contains("3001 不要发送"));
	}

	@Test
	public void aCancelledPressClosesTheSession() throws Exception {
		// ACTION_CANCEL ends the session like a release, with a close.
		speech.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5, 5));
		awaitTv("4000 close");
	}

	@Test
	public void aShortPressShowsTooShort() throws Exception {
		speech.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		assertEquals("录音时间过短", hint());
		awaitTv("4000 close");
	}
}
