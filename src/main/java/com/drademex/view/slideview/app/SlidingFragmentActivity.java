/*
 * Puts a single SlidingMenu, made in onCreate, in the window as its content, then routes
 * setContentView and every setBehindContentView overload into that menu's content and menu panes.
 * Toggle and the show calls forward to the same menu.
 */
package com.drademex.view.slideview.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.drademex.view.slideview.SlidingMenu;

/**
 * 带侧滑菜单的界面：setContentView 设置内容，setBehindContentView 设置菜单，
 * 两者都在 onCreate 时放入窗口，菜单Fragment的事务执行时已能找到容器
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		// Super is called directly because the override below fills the menu, not the window.
		// slidingMenu stays null until this point, so content and menu setters must come after
		// super.onCreate.
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating against slidingMenu without attaching gives the layout's root params from that
		// parent.
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		slidingMenu.setMenu(view, layoutParams);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** 只有一个菜单，与 showMenu 相同 */
	@Override
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	/** 没有ActionBar，无需处理 */
	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}
}
