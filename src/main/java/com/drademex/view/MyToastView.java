/*
 * A lazily created single instance that shows a short Toast with the given context and text.
 */
package com.drademex.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class MyToastView {
	private static MyToastView instance;

	public static MyToastView getInstance() {
		if (instance == null) {
			instance = new MyToastView();
		}
		return instance;
	}

	public void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}
}
