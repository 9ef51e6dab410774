/*
 * A title bar inflated from view_topbar into itself, with a back button, a title and a menu
 * button. Both buttons report to one TopBarListener, and clicks do nothing until a listener is
 * set.
 */
package com.drademex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drademex.projector.R;

/**
 * 标题栏：左按钮、标题、右按钮
 */
public class TopBarView extends RelativeLayout implements View.OnClickListener {

	public interface TopBarListener {
		void leftClick();

		void rightClick();
	}

	private View btn_topBar_back, btn_topBar_menu;
	private TextView textview_title;
	private TopBarListener listener;

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_topbar, this, true);
		btn_topBar_back = findViewById(R.id.btn_topBar_back);
		btn_topBar_menu = findViewById(R.id.btn_topBar_menu);
		textview_title = (TextView) findViewById(R.id.textview_title);
		btn_topBar_back.setOnClickListener(this);
		btn_topBar_menu.setOnClickListener(this);
	}

	public void setTopBarListener(TopBarListener listener) {
		this.listener = listener;
	}

	public void setLeftShow(boolean show) {
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		btn_topBar_back.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightShow(boolean show) {
		btn_topBar_menu.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setTitleText(String title) {
		textview_title.setText(title);
	}

	public void setLeftImage(int resId) {
		// Sets the background, not an image source, so the drawable is scaled to the button's
		// bounds.
		btn_topBar_back.setBackgroundResource(resId);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// Compared by identity: any click other than on the back button is routed to rightClick.
		if (v == btn_topBar_back) {
			listener.leftClick();
		} else {
			listener.rightClick();
		}
	}
}
