/*
 * Opens the search window from the remote's search key and checks it. It shows the Wi-Fi SSID,
 * sends 1000 tv_request_bind to look for TVs and lists each answering TV once. Tapping a row
 * stores that TV's address, marks the row and draws a 1002 tv_bind_ok from it. With the TVs off,
 * the empty text shows; close and back both finish it.
 */
package com.drademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drademex.LanTest;
import com.drademex.projector.R;
import com.drademex.service.MessageService;
import com.drademex.util.SharedPerManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class SearchEquitTest extends LanTest {
	TvControlActivity remote;
	SearchEquitActivity search;

	/** The search window, from the remote's search key. */
	@Before
	public void openSearch() throws Exception {
		remote = launch();
		View key = remote.findViewById(R.id.ripp_menu_search);
		key.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		key.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		assertEquals(R.anim.push_bottom_in, shadowOf(remote).getPendingTransitionEnterAnimationResourceId());
		search = nextActivity(SearchEquitActivity.class);
	}

	private void tapSearch() {
		View button = search.findViewById(R.id.btn_search_equit);
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
	}

	private String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void listsEachTvThatAnsweredOnceAndATapBindsIt() throws Exception {
		assertEquals("当前wifi : " + SSID, ((TextView) search.findViewById(R.id.tv_wifi)).getText().toString());
		// Requests are counted before tapping because the launch already sent some, so the check
		// below is relative to this count.
		int searches = Collections.frequency(tvGot(), "1000 tv_request_bind");
		tapSearch();
		// The two taps add one request between them: the count below rises by 2, with the other
		// coming from the manual broadcast.
		tapSearch();
		awaitTv("1000 tv_request_bind");
		// both TVs answer twice: the search's own broadcast and a second one
		MessageService.getInstance().SendMessage(1000, "tv_request_bind", "255.255.255.255");
		final ListView list = (ListView) search.findViewById(R.id.lv_content);
		idleUntil("the search to end", () -> list.getVisibility() == View.VISIBLE);
		assertEquals(searches + 2, Collections.frequency(tvGot(), "1000 tv_request_bind"));
		assertEquals(View.INVISIBLE, search.findViewById(R.id.tv_desc_search).getVisibility());
		// Two answers from each of the two TVs still give two rows, so duplicates are merged.
		assertEquals(2, list.getAdapter().getCount());
		String[] names = System.getenv("TV_NAMES").split(",");
		assertTrue(Arrays.asList(names).contains(row(list, 0, R.id.tv_name)));
		assertTrue(Arrays.asList(names).contains(row(list, 1, R.id.tv_name)));
		// Row 1 is read for what it shows, so the check holds whichever TV the list put second.
		String nick = row(list, 1, R.id.tv_name);
		String ip = row(list, 1, R.id.ip_txt);

		list.performItemClick(null, 1, 1);
		// getView is called afresh, so the choice mark reflects the adapter's current selection.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_choice).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_choice).getVisibility());
		assertEquals(ip, SharedPerManager.getSendIp());
		idleUntil("the TV's bind answer", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// The bind is confirmed from the TV's side too, by a log line naming that TV with 1002
		// tv_bind_ok.
		assertTrue(tvLog().stream().anyMatch(l -> l[0].equals(nick) && l[1].equals("1002") && l[2].equals("tv_bind_ok")));
		assertTrue(played(search.playerUtil, R.raw.down));
	}

	@Test
	public void withNoTvTheNoDeviceTextShows() throws Exception {
		// With the TVs off, nothing answers, so the search ends with an empty list and the empty
		// text visible.
		tvOn(false);
		tapSearch();
		final ListView list = (ListView) search.findViewById(R.id.lv_content);
		idleUntil("the search to end", () -> list.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_desc_search).getVisibility());
	}

	@Test
	public void closeAndBackCloseItWithThePushBottomAnimation() throws Exception {
		viewWithText(search.getWindow().getDecorView(), "关闭").performClick();
		assertTrue(search.isFinishing());
		assertEquals(R.anim.push_bottom_out, shadowOf(search).getPendingTransitionExitAnimationResourceId());

		// A second window, built directly, checks the back key path.
		SearchEquitActivity again = org.robolectric.Robolectric.buildActivity(SearchEquitActivity.class).setup().get();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertEquals(R.anim.push_bottom_in, shadowOf(again).getPendingTransitionEnterAnimationResourceId());
	}
}
