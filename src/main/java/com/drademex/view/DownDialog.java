/*
 * Reuses UpdateDialog's buttons and click routing with the dialog_down layout, and adds a progress
 * bar and a speed label that the caller refreshes through updateView.
 */
package com.drademex.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drademex.projector.R;
import com.drademex.update.UpdateDialog;

/**
 * 下载提示框：确定开始下载并显示进度和速度，取消停止下载并关闭
 */
public class DownDialog extends UpdateDialog {

	public interface DownDialogListener extends UpdateDialog.UpdateDialogClick {
	}

	private ProgressBar update_progress;
	private TextView tv_speed;

	public DownDialog(Context context) {
		super(context, R.layout.dialog_down);
		((TextView) view.findViewById(R.id.dialog_title)).setText("下载");
		update_progress = (ProgressBar) view.findViewById(R.id.update_progress);
		tv_speed = (TextView) view.findViewById(R.id.tv_speed);
	}

	public void show(String desc) {
		// Resets progress and speed to zero, so a reused dialog does not show the last download.
		updateView(0, desc, 0);
		show();
	}

	public void updateView(int progress, String desc, long speedKb) {
		update_progress.setProgress(progress);
		tv_desc_update.setText(desc);
		tv_speed.setText(speedKb + "KB/s");
	}

	@Override
	public void onClick(View v) {
		// The listener is told first; then the no button also closes the dialog, while the yes
		// button leaves it open.
		super.onClick(v);
		if (v.getId() == R.id.btn_dialog_no) {
			dissmiss();
		}
	}
}
