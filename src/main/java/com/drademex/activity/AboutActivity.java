/*
 * Shows the app's version name under a top bar whose only button is back, and runs an update check
 * each time the ripple button is tapped. Back finishes the screen with the return animation.
 */
package com.drademex.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.drademex.BaseActivity;
import com.drademex.projector.R;
import com.drademex.update.UpdateManager;
import com.drademex.view.RippleTextView;
import com.drademex.view.TopBarView;

/**
 * 关于：版本号与检查更新
 */
public class AboutActivity extends BaseActivity implements TopBarView.TopBarListener,
		RippleTextView.OnChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TopBarView topBar = (TopBarView) findViewById(R.id.topbar_set);
		topBar.setRightShow(false);
		topBar.setTitleText("关于");
		topBar.setLeftImage(R.drawable.back_icon);
		topBar.setTopBarListener(this);
		TextView tv_versionname = (TextView) findViewById(R.id.tv_versionname);
		try {
			tv_versionname.setText("当前版本: "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the label keeps whatever text the layout gave it.
			e.printStackTrace();
		}
		((RippleTextView) findViewById(R.id.ripp_update)).setOnChangeListener(this);
	}

	/**
	 * 检查更新
	 */
	@Override
	public void onChange() {
		new UpdateManager(this).checkUpdate();
	}

	@Override
	public void leftClick() {
		finish();
		overridePendingTransition(R.anim.return_in, R.anim.return_out);
	}

	/**
	 * Left empty because the right button is hidden in onCreate.
	 */
	@Override
	public void rightClick() {
	}
}
