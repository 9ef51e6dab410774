/*
 * A modal yes/no dialog. The public constructor fills the title and description in the
 * update_dialog layout, while the protected one lets subclasses supply their own layout. Button
 * clicks go to an UpdateDialogClick listener, and the dialog never closes itself.
 */
package com.drademex.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drademex.projector.R;

/**
 * 升级提示框：标题、说明、确定/取消
 */
public class UpdateDialog implements View.OnClickListener {

	public interface UpdateDialogClick {
		void sure();

		void noSure();
	}

	protected Dialog dialog;
	protected View view;
	protected TextView tv_desc_update;
	private UpdateDialogClick listener;

	public UpdateDialog(Context context, String title, String desc) {
		this(context, R.layout.update_dialog);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		tv_desc_update.setText(desc);
	}

	/**
	 * Any layout passed here needs btn_dialog_yes and btn_dialog_no, because click listeners are
	 * attached to both without a null check.
	 */
	protected UpdateDialog(Context context, int layout) {
		dialog = new Dialog(context, R.style.MyDialog);
		view = View.inflate(context, layout, null);
		dialog.setContentView(view);
		// The back key and outside taps do not close it; only the buttons act.
		dialog.setCancelable(false);
		tv_desc_update = (TextView) view.findViewById(R.id.tv_desc_update);
		view.findViewById(R.id.btn_dialog_yes).setOnClickListener(this);
		view.findViewById(R.id.btn_dialog_no).setOnClickListener(this);
	}

	public void setOnDialogClickListener(UpdateDialogClick listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	public void dissmiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.btn_dialog_yes) {
			listener.sure();
		} else {
			// Any click that is not on the yes button is treated as no.
			listener.noSure();
		}
	}
}
