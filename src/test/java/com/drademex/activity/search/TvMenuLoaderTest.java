/*
 * Runs SearchParsent.getData against URLs on apk-server.example and records, in order, every toast
 * and every menu item that its view receives. Each test compares that record as one string, so
 * both the content and the number of calls are checked. The cases are a full menu, a URL too short
 * to accept, an HTTP failure whose status line is passed on, and a reply without the success code,
 * which toasts an empty message.
 */
package com.drademex.activity.search;

import static org.junit.Assert.assertEquals;

import com.drademex.LanTest;
import com.drademex.activity.search.parsenter.SearchParsent;
import com.drademex.activity.search.view.SearchView;
import com.drademex.entity.TvCode;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TvMenuLoaderTest extends LanTest {
	final List<String> shown = new ArrayList<String>();

	/** Loads url through SearchParsent and returns what its view was given. */
	private List<String> load(final String url) throws Exception {
		new SearchParsent(new SearchView() {
			@Override
			public void showToast(String desc) {
				shown.add("toast " + desc);
			}

			@Override
			public String getQueryUrl() {
				return url;
			}

			@Override
			public void loadSuccess(ArrayList<TvCode> listCode) {
				for (TvCode code : listCode) {
					shown.add(code.getTitle() + " " + code.getCode());
				}
			}
		}).getData();
		// Waits until the presenter has called the view at least once, since the reply arrives
		// asynchronously.
		idleUntil("the menu", () -> !shown.isEmpty());
		return shown;
	}

	@Test
	public void aUrlOnTheServerGivesTheMenu() throws Exception {
		assertEquals("[电影 tv_movie, 电视剧 tv_series]",
				load("http://apk-server.example:88/projector/tv_menu.json").toString());
	}

	@Test
	public void aShortUrlIsRefused() throws Exception {
		assertEquals("[toast 网址不合法]", load("http").toString());
	}

	@Test
	public void aFailedRequestPassesItsMessageOn() throws Exception {
		assertEquals("[toast 404 File not found]", load("http://apk-server.example:88/projector/none.json").toString());
	}

	@Test
	public void aReplyWithoutTheSuccessCodeIsAnError() throws Exception {
		serve("projector/tv_menu.json", "{\"code\":30600002,\"data\":[]}".getBytes(StandardCharsets.UTF_8));
		assertEquals("[toast ]", load("http://apk-server.example:88/projector/tv_menu.json").toString());
	}
}
