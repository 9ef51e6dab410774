/*
 * Drives the settings screen and the remote under Robolectric: the sound and shake switches, the
 * Wi-Fi row and the two ways to leave settings. The switches reach the remote's OK key only
 * through the values SharedPerManager stores. So one test checks that the screen shows and flips
 * those values, and another that the key sounds and vibrates only while they are on. Each activity
 * comes from setup(), so it has been created, started and resumed before any view is touched.
 */
package com.drademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.drademex.LanTest;
import com.drademex.projector.R;
import com.drademex.util.SharedPerManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingTest extends LanTest {

	/**
	 * Gives the drawable resource id that a view's background was inflated from, so a switch's
	 * state can be compared as an R.drawable id.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theSwitchesShowFlipAndStoreTheirState() throws Exception {
		// Only sound is forced off here. Shake keeps its stored value, which the asserts below
		// expect to be on, so the two clicks move the switches in opposite directions.
		SharedPerManager.setVol(false);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View sound = setting.findViewById(R.id.iv_sound_switch);
		View shake = setting.findViewById(R.id.iv_shake_switch);
		assertEquals(R.drawable.switch_bar_off, background(sound));
		assertEquals(R.drawable.switch_bar_on, background(shake));
		sound.performClick();
		shake.performClick();
		assertTrue(SharedPerManager.getVol());
		assertFalse(SharedPerManager.getShake());
		assertEquals(R.drawable.switch_bar_on, background(sound));
		assertEquals(R.drawable.switch_bar_off, background(shake));
	}

	@Test
	public void theKeysFollowTheSwitches() throws Exception {
		TvControlActivity remote = launch();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		SharedPerManager.setVol(false);
		SharedPerManager.setShake(false);
		Thread.sleep(510);
		remote.findViewById(R.id.btn_ok).performClick();
		assertFalse(played(remote.playerUtil, R.raw.down));
		assertFalse(shadowOf(vibrator).isVibrating());
		SharedPerManager.setVol(true);
		SharedPerManager.setShake(true);
		Thread.sleep(510);
		remote.findViewById(R.id.btn_ok).performClick();
		assertTrue(played(remote.playerUtil, R.raw.down));
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void theWifiRowOpensTheSystemWifiSettings() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View row = setting.findViewById(R.id.tv_wifi_setting);
		// A down and an up at (5, 5) make a full tap through the row's own touch handling, instead
		// of going through performClick.
		row.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		row.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void backAndASwipeRightCloseItWithTheReturnAnimation() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.btn_topBar_back).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(R.anim.return_in, shadowOf(setting).getPendingTransitionEnterAnimationResourceId());

		SettingActivity swiped = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The pointer goes from x 10 to x 250 while y drifts only from 200 to 210, which makes a
		// 240-pixel, almost level swipe to the right.
		swiped.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 200));
		swiped.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 205));
		swiped.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 250, 210));
		assertTrue(swiped.isFinishing());
		assertEquals(R.anim.return_out, shadowOf(swiped).getPendingTransitionExitAnimationResourceId());
	}
}
