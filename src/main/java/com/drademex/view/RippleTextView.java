/*
 * On a tap, draws a circle that grows from the lift-off point over RIPPLE_TIME ms while onDraw
 * keeps invalidating, and calls the listener at that same moment.
 */
package com.drademex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击时从触点扩散水波纹的TextView，点击通过OnChangeListener回调。
 * 它自己处理触摸，所以设置的OnClickListener不会被调用
 */
public class RippleTextView extends TextView {

	public interface OnChangeListener {
		void onChange();
	}

	private static final int RIPPLE_TIME = 300;
	private OnChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX, touchY;
	private long rippleStart = -1;

	public RippleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x40FFFFFF);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed, so a finger lifted even outside the view still counts as a tap.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchX = event.getX();
			touchY = event.getY();
			rippleStart = System.currentTimeMillis();
			invalidate();
			if (listener != null) {
				listener.onChange();
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long passed = System.currentTimeMillis() - rippleStart;
		if (rippleStart >= 0 && passed < RIPPLE_TIME) {
			// The radius grows linearly up to the longer side: a 300 by 100 view has radius 150 at
			// 150 ms. A rippleStart of -1 means no ripple yet.
			float radius = Math.max(getWidth(), getHeight()) * passed / RIPPLE_TIME;
			canvas.drawCircle(touchX, touchY, radius, paint);
			invalidate();
		}
	}
}
