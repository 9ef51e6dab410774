/*
 * Finishes the screen on a rightward swipe, checked in dispatchTouchEvent so it sees touches
 * before any child view does.
 */
package com.drademex.view;

import android.app.Activity;
import android.view.MotionEvent;

import com.drademex.projector.R;

/**
 * 向右滑动关闭界面，与返回按钮一样带返回动画
 */
public class SwipeBackActivity extends Activity {
	private static final int SWIPE_DISTANCE_DP = 100;
	private float downX, downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getRawX() - downX;
			float dy = Math.abs(ev.getRawY() - downY);
			// At density 2 the swipe must move more than 200 px right, with vertical drift under
			// half that horizontal distance; leftward moves never qualify.
			if (dx > SWIPE_DISTANCE_DP * getResources().getDisplayMetrics().density && dy < dx / 2) {
				finish();
				overridePendingTransition(R.anim.return_in, R.anim.return_out);
				// Returning true keeps the lift from reaching children, so no click fires under
				// the swipe.
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
