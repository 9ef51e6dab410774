/*
 * Opens the remote before each test and checks its sliding menu. The settings button or a drag
 * from the right edge opens it, and its frame sits flush right at two thirds of the width with
 * four items. Each of the first three items closes the menu and starts its own screen.
 */
package com.drademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drademex.LanTest;
import com.drademex.activity.login.MipcaActivityCapture;
import com.drademex.projector.R;
import com.drademex.view.slideview.SlidingMenu;

import org.junit.Before;
import org.junit.Test;

public class MenuTest extends LanTest {
	TvControlActivity remote;
	SlidingMenu menu;

	@Before
	public void openRemote() throws Exception {
		remote = launch();
		menu = remote.getSlidingMenu();
	}

	@Test
	public void theSettingsButtonOpensTheMenuOnTheRightTwoThirdsWide() throws Exception {
		// The button is found by its text among the views under the title's parent.
		viewWithText((View) remote.findViewById(R.id.tv_title).getParent(), "设置").performClick();
		idle(500);
		assertTrue(menu.isMenuShowing());
		View frame = remote.findViewById(R.id.id_left_menu_frame);
		int[] at = new int[2];
		frame.getLocationOnScreen(at);
		int screen = menu.getWidth();
		assertEquals(screen, at[0] + frame.getWidth());
		// Integer division can truncate, so one pixel of slack is allowed; a 1080-wide menu
		// expects 720.
		assertTrue(Math.abs(frame.getWidth() - screen * 2 / 3) <= 1);
		ListView items = (ListView) remote.findViewById(R.id.id_listview_categories);
		String[] names = { "扫一扫", "设置", "关于", "多屏互动" };
		assertEquals(names.length, items.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = items.getAdapter().getView(i, null, items);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		}
	}

	@Test
	public void aDragFromTheRightEdgeOpensIt() throws Exception {
		int right = menu.getWidth();
		// The down lands 5 pixels inside the right edge, and the move drags 75 pixels inward.
		menu.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, right - 5, 200));
		menu.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, right - 80, 200));
		menu.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, right - 80, 200));
		assertTrue(menu.isMenuShowing());
	}

	@Test
	public void anItemPlaysTheKeySoundClosesTheMenuAndOpensItsScreen() throws Exception {
		Object fragment = remote.getFragmentManager().findFragmentById(R.id.id_left_menu_frame);
		ListView items = (ListView) remote.findViewById(R.id.id_listview_categories);
		Class<?>[] screens = { MipcaActivityCapture.class, SettingActivity.class, AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// The previous item click left the menu closed, so each round reopens it first.
			remote.setting(null);
			idle(500);
			items.performItemClick(null, i, i);
			idle(500);
			assertFalse(menu.isMenuShowing());
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// The down sound is read by reflection through the fragment's playerUtil field, once,
		// after all three clicks.
		assertTrue(played(field(fragment, "playerUtil"), R.raw.down));
	}
}
