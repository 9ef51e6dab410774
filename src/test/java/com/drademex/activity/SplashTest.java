/*
 * Starts the splash screen with no Wi-Fi, and then with no TV answering, and checks that both runs
 * end on the remote. The first gets there at once with a Wi-Fi toast and a disconnected title; the
 * second gets there only once SplashActivity.MAXTIME has passed.
 */
package com.drademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.drademex.LanTest;
import com.drademex.projector.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends LanTest {

	@Test
	public void withoutWifiItToastsAndOpensTheRemote() throws Exception {
		wifi(false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		startService();
		assertEquals("WIFI不可用,请检查", ShadowToast.getTextOfLatestToast());
		TvControlActivity remote = nextActivity(TvControlActivity.class);
		assertEquals("网络断开,请检查", ((TextView) remote.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void withNoTvAnsweringItOpensTheRemoteAfterSixSeconds() throws Exception {
		tvOn(false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		startService();
		idle(SplashActivity.BIND_TIME);
		// Idling to 100 ms short of MAXTIME, counting the BIND_TIME already idled, must start
		// nothing; the last 100 ms must then start the remote.
		idle(SplashActivity.MAXTIME - SplashActivity.BIND_TIME - 100);
		assertNull(shadowOf(app).peekNextStartedActivity());
		idle(100);
		nextActivity(TvControlActivity.class);
	}
}
