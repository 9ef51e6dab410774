/*
 * Opens the remote and points sends at the first TV found, then checks its keys. Taps send command
 * 2000 with the key's name, and a tap within half a second of the last is refused with a toast.
 * Held direction and volume keys repeat and swap their group's background until released or
 * cancelled. The title and light follow Wi-Fi, and a failed send toasts.
 */
package com.drademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drademex.LanTest;
import com.drademex.MoApplication;
import com.drademex.projector.R;
import com.drademex.util.SharedPerManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class RemoteKeysTest extends LanTest {
	TvControlActivity remote;

	@Before
	public void openRemote() throws Exception {
		remote = launch();
		// Key commands go to the address stored here, the first TV the launch found; get(0) throws
		// if no TV answered.
		SharedPerManager.setSendIp(MoApplication.getInstance().getIps().get(0).getIp());
	}

	/** A tap is only taken half a second after the last one. */
	private void tap(int id) throws InterruptedException {
		// 510 ms is just past the half second, so no tap is refused as too fast.
		Thread.sleep(510);
		remote.findViewById(id).performClick();
	}

	@Test
	public void tapsSendTheirKeyCodes() throws Exception {
		tap(R.id.btn_onoff);
		tap(R.id.btn_voice_close);
		tap(R.id.btn_ok);
		tap(R.id.btn_tv_back);
		tap(R.id.btn_tv_menu);
		Thread.sleep(510);
		View home = remote.findViewById(R.id.ripp_home);
		// ripp_home takes a down and an up touch instead of performClick, after its own 510 ms
		// wait.
		home.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		home.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		// Each key is awaited on its own, so the order in which the sends arrive is not checked.
		for (String key : new String[] { "tv_onoff", "tv_volclose", "tv_ok", "tv_back", "tv_menu", "tv_home" }) {
			awaitTv("2000 " + key);
		}
	}

	@Test
	public void aTapTooSoonToastsAndSendsNothing() throws Exception {
		tap(R.id.btn_ok);
		// There is no sleep before this tap, so it is refused.
		remote.findViewById(R.id.btn_tv_menu).performClick();
		assertEquals("您点击太快啦", ShadowToast.getTextOfLatestToast());
		awaitTv("2000 tv_ok");
		// The pause lets a wrongly sent tv_menu reach the log before its absence is checked.
		Thread.sleep(300);
		assertFalse(tvGot().contains("2000 tv_menu"));
	}

	@Test
	public void heldKeysRepeatWithThePressedBackgroundUntilReleased() throws Exception {
		Object[][] keys = { { R.id.btn_tv_up, "tv_pointup", R.id.rela3, R.drawable.director_up, R.drawable.director_normal },
				{ R.id.btn_tv_down, "tv_pointdown", R.id.rela3, R.drawable.director_down, R.drawable.director_normal },
				{ R.id.btn_tv_left, "tv_pointleft", R.id.rela3, R.drawable.director_left, R.drawable.director_normal },
				{ R.id.btn_tv_right, "tv_pointright", R.id.rela3, R.drawable.director_right, R.drawable.director_normal },
				{ R.id.btn_voice_add, "tv_voladd", R.id.lin_vol_bg, R.drawable.voice_inc_down_bg, R.drawable.voice_normal_bg },
				{ R.id.btn_voice_requ, "tv_volreduce", R.id.lin_vol_bg, R.drawable.voice_dec__down_bg, R.drawable.voice_normal_bg } };
		for (Object[] key : keys) {
			View button = remote.findViewById((Integer) key[0]);
			View group = remote.findViewById((Integer) key[2]);
			Thread.sleep(510);
			button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
			// Pressing swaps the shared group's background to the key's pressed drawable;
			// releasing restores the normal one.
			assertEquals(key[3], shadowOf(group.getBackground()).getCreatedFromResId());
			Thread.sleep(600);
			button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
			assertEquals(key[4], shadowOf(group.getBackground()).getCreatedFromResId());
		}
		// The final 600 ms lets late sends land; each 600 ms hold must then have sent its key
		// exactly twice.
		Thread.sleep(600);
		for (Object[] key : keys) {
			int sent = Collections.frequency(tvGot(), "2000 " + key[1]);
			assertTrue(key[1] + " sent " + sent + " times", sent == 2);
		}
	}

	@Test
	public void aCancelledHoldStopsRepeating() throws Exception {
		View up = remote.findViewById(R.id.btn_tv_up);
		Thread.sleep(510);
		up.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		Thread.sleep(600);
		up.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5, 5));
		// ACTION_CANCEL must stop the repeat as a release does: 900 ms later, the count is still
		// the two from the hold.
		Thread.sleep(900);
		assertEquals(2, Collections.frequency(tvGot(), "2000 tv_pointup"));
	}

	@Test
	public void titleFollowsWifi() throws Exception {
		TextView title = (TextView) remote.findViewById(R.id.tv_title);
		View light = remote.findViewById(R.id.iv_light_online);
		wifi(false);
		// setActiveNetworkInfo only changes what ConnectivityManager reports, so the change is
		// broadcast by hand.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals("网络断开,请检查", title.getText().toString());
		assertEquals(R.drawable.key_state_nonet, shadowOf(light.getBackground()).getCreatedFromResId());
		wifi(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals("遥控", title.getText().toString());
		assertEquals(R.drawable.key_state_selected, shadowOf(light.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aFailedSendToasts() throws Exception {
		// Names under the .invalid domain never resolve, so this send fails.
		SharedPerManager.setSendIp("no-such-tv.invalid");
		tap(R.id.btn_ok);
		idleUntil("the failure toast", () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
