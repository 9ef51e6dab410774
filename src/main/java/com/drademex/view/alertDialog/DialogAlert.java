/*
 * Shows a modal confirm dialog with caller-supplied text. The Dialog object is built once and
 * reused, but its content view is inflated fresh on each call. OK runs the optional listener and
 * then dismisses, while cancel only dismisses.
 */
package com.drademex.view.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drademex.projector.R;

/** 确认提示框 */
public class DialogAlert {
	Context context;
	Dialog alert;
	Button btn_ok,btn_cacel;
	 public interface DialogListener{
		 public void dialogClick();
	 }
	 DialogListener listener;
	public DialogAlert(Context context){
		this.context = context;
	}
	
	public void showDialog(String contentDesc){
		// Built only on the first call, and it cannot be closed by back or an outside touch, so
		// the two buttons are the only way out.
		if(alert==null){
		alert = new Dialog(context, R.style.MyDialog);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		}
		// A new layout on each call means the button fields always refer to the latest shown
		// content.
		View v = View.inflate(context, R.layout.dialog_view, null);
		btn_ok = (Button) v.findViewById(R.id.btn_diglog_ok);
		btn_cacel = (Button) v.findViewById(R.id.btn_diglog_cancel);
		
		TextView text_dialog_content = (TextView) v.findViewById(R.id.text_dialog_content);
		text_dialog_content.setText(contentDesc);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after showDialog still applies,
				// and with none set, OK just closes.
				if (listener != null) {
					listener.dialogClick();
				}
				alert.dismiss();
			}
		});
		btn_cacel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		alert.show();
		alert.setContentView(v);
	}
	
	
	public void setOnDialogListener(DialogListener listener){
		System.out.println("====设置监听=====");
		this.listener = listener;
	}
}
