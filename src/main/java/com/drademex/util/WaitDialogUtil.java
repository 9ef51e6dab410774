/*
 * Shows and hides one app-wide waiting dialog with a message. The dialog is held in a static
 * field, so show on any instance first dismisses whatever dialog another instance left showing.
 */
package com.drademex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drademex.projector.R;

/****
 * 等待提示框架，负责全局等待显示与隐藏
 * 
 *
 */
public class WaitDialogUtil {
	public static final String TAG=WaitDialogUtil.class.getName();
	Context context;
	static Dialog waitDialog;
	public WaitDialogUtil(Context acontext){
		this.context=acontext;
	}
	/**
	 * 显示等待Dialog
	 * @param text_dialog 提示文字
	 */
	public void show(String text_dialog){
		dismiss();
		waitDialog = new Dialog(context, R.style.MyDialog);
		View recdialog = View.inflate(context,R.layout.dialog_wait, null);
		TextView tv=(TextView)recdialog.findViewById(R.id.tv_dialog_wait);
		tv.setText(text_dialog);
		waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		waitDialog.setContentView(recdialog);
		waitDialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog, but touching outside it cannot.
		waitDialog.setCancelable(true);
		MyLog.i(TAG, "dialog显示/"+context.getClass().getName());
		waitDialog.show();
	}
	/**
	 * 隐藏等待Dialog
	 */
	public void dismiss(){
		// The null check covers a dismiss call made before any show.
		if (waitDialog!=null&&waitDialog.isShowing()) {
			MyLog.i(TAG, "dialog隐藏/"+context.getClass().getName());
			waitDialog.dismiss();
		}
	}
}
