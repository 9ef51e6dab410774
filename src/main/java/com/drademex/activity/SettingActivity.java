/*
 * Settings screen with two on/off switches, sound and shake, stored through SharedPerManager, plus
 * a row that opens the system Wi-Fi settings. Each switch click flips a local flag, saves it and
 * swaps the switch drawable; the top bar's left button closes the screen with a return animation.
 */
package com.drademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.drademex.util.SharedPerManager;
import com.drademex.view.RippleTextView;
import com.drademex.view.SwipeBackActivity;
import com.drademex.view.TopBarView;
import com.drademex.projector.R;

public class SettingActivity extends SwipeBackActivity implements
		TopBarView.TopBarListener, View.OnClickListener,RippleTextView.OnChangeListener {

	TopBarView topBar;
	
	private ImageView iv_sound_switch, iv_shake_switch;
	private RippleTextView tv_wifi_setting;
	/**
	 * Loaded once in initView and afterwards changed only by clicks, so each flag must stay in
	 * step with the stored value and the drawable shown.
	 */
	boolean isVol, isShake;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTopBar();
		initView();
	}

	private void initTopBar() {

		topBar = (TopBarView) findViewById(R.id.topbar_set);
		topBar.setRightShow(false);
		topBar.setTitleText("设置");
		topBar.setLeftImage(R.drawable.back_icon);
		topBar.setTopBarListener(this);
	}

	private void initView() {
		isVol = SharedPerManager.getVol();
		isShake = SharedPerManager.getShake();
		iv_sound_switch = (ImageView) findViewById(R.id.iv_sound_switch);
		iv_shake_switch = (ImageView) findViewById(R.id.iv_shake_switch);

		if (isVol) {
			iv_sound_switch.setBackgroundResource(R.drawable.switch_bar_on);
		} else {
			iv_sound_switch.setBackgroundResource(R.drawable.switch_bar_off);
		}

		if (isShake) {
			iv_shake_switch.setBackgroundResource(R.drawable.switch_bar_on);
		} else {
			iv_shake_switch.setBackgroundResource(R.drawable.switch_bar_off);
		}

		iv_sound_switch.setOnClickListener(this);
		iv_shake_switch.setOnClickListener(this);
		tv_wifi_setting = (RippleTextView) findViewById(R.id.tv_wifi_setting);
		tv_wifi_setting.setOnChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sound_switch:
			// Each branch saves the new value and then sets the matching drawable, so storage and
			// display stay the same after every tap.
			if (isVol) {
				isVol = false;
				SharedPerManager.setVol(isVol);
				iv_sound_switch.setBackgroundResource(R.drawable.switch_bar_off);
			} else {
				isVol = true;
				SharedPerManager.setVol(isVol);
				iv_sound_switch.setBackgroundResource(R.drawable.switch_bar_on);
			}
			break;
		case R.id.iv_shake_switch:
			if (isShake) {
				isShake = false;
				SharedPerManager.setShake(isShake);
				iv_shake_switch.setBackgroundResource(R.drawable.switch_bar_off);
			} else {
				isShake = true;
				SharedPerManager.setShake(isShake);
				iv_shake_switch.setBackgroundResource(R.drawable.switch_bar_on);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void leftClick() {
		finish();
		overridePendingTransition(R.anim.return_in, R.anim.return_out);
	}

	/**
	 * Left empty because initTopBar hides the right button.
	 */
	@Override
	public void rightClick() {
	}

	@Override
	public void onChange() {
		// Opens the platform's Wi-Fi settings screen on top of this activity, which stays open
		// underneath.
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivity(intent);
	}

}
