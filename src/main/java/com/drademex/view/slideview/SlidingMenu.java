/*
 * Builds a side menu from two full-size frames: behind holds the menu and stays INVISIBLE until
 * opened, and above holds the content and is drawn on top because it is added second. Opening
 * slides the content by the menu width, to the right in LEFT mode and to the left in RIGHT mode,
 * with a ValueAnimator that also fades the menu in. Closing animates back to 0 and hides the menu
 * at the end. Touch handling opens the menu on edge drags and closes it on taps on the uncovered
 * content, and dispatchDraw paints a shadow along the content's edge while it is moved.
 */
package com.drademex.view.slideview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单(behind)在内容(above)的下面，打开时内容滑开露出菜单。
 * mode 0 菜单在左，1 在右；touchModeAbove 0 时从菜单一侧的屏幕边缘拖动可打开菜单；
 * 菜单打开时点击内容区域关闭菜单
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0, RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	private static final int EDGE_DP = 24, SLIDE_TIME = 250;

	private FrameLayout above, behind;
	private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth, shadowWidth;
	private Drawable shadow, secondaryShadow;
	private float fadeDegree, downX;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view, android.view.ViewGroup.LayoutParams params) {
		behind.removeAllViews();
		behind.addView(view, params);
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Reapplies the width so the menu's gravity follows the new side; calling this before or
		// after setBehindWidth gives the same result.
		setBehindWidth(behindWidth);
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** 左侧菜单的阴影 */
	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** 右侧菜单的阴影 */
	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		slideTo(mode == RIGHT ? -behindWidth : behindWidth);
	}

	public void showContent() {
		menuShowing = false;
		slideTo(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * 内容滑到target，菜单随之由暗变亮（fadeDegree），关闭后隐藏菜单
	 */
	private void slideTo(float target) {
		// Starts from the current offset, so a toggle during a running slide continues from where
		// the content is.
		ValueAnimator animator = ValueAnimator.ofFloat(above.getTranslationX(), target);
		animator.setDuration(SLIDE_TIME);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				float open = menuShowing ? fraction : 1 - fraction;
				above.setTranslationX((Float) animation.getAnimatedValue());
				// With fadeDegree 0.35, opening takes alpha from 0.65 to 1, and closing takes it
				// from 1 back to 0.65.
				behind.setAlpha(1 - fadeDegree * (1 - open));
				if (!menuShowing && fraction == 1) {
					behind.setVisibility(View.INVISIBLE);
				}
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		return true;
	}

	private boolean handleTouch(MotionEvent ev) {
		float x = ev.getX();
		// Example in RIGHT mode, with width 1080 and a menu of 800: while the menu is open, only x
		// below 280 is content.
		boolean overContent = menuShowing
				&& (mode == RIGHT ? x < getWidth() - behindWidth : x > behindWidth);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			// Returning true on a down over the content keeps the tap from reaching its children;
			// the matching up then closes the menu.
			return overContent;
		case MotionEvent.ACTION_MOVE:
			float edge = EDGE_DP * getResources().getDisplayMetrics().density;
			boolean fromEdge = mode == RIGHT ? downX > getWidth() - edge : downX < edge;
			float drag = mode == RIGHT ? downX - x : x - downX;
			// Example at density 3: the down must lie within 72 px of the screen edge on the
			// menu's side, and the drag toward the middle must exceed the touch slop.
			if (!menuShowing && touchModeAbove == TOUCHMODE_MARGIN && fromEdge
					&& drag > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				showMenu();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (overContent) {
				showContent();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Drawable edgeShadow = mode == RIGHT ? secondaryShadow : shadow;
		float offset = above.getTranslationX();
		if (edgeShadow != null && offset != 0) {
			// In LEFT mode the shadow sits just left of the content's left edge. In RIGHT mode,
			// e.g. width 1080 and offset -800, it starts at 280, the content's right edge. Without
			// setShadowWidthRes the width is 0 and nothing shows.
			int left = (int) (mode == RIGHT ? getWidth() + offset : offset - shadowWidth);
			edgeShadow.setBounds(left, 0, left + shadowWidth, getHeight());
			edgeShadow.draw(canvas);
		}
	}
}
