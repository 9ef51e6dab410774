/*
 * Launches the app through its splash to the remote screen, then checks the title text and that
 * the first name in TV_NAMES is among the TVs MoApplication collected.
 */
package com.drademex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drademex.entity.FriendEntity;
import com.drademex.projector.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LaunchTest extends LanTest {

	@Test
	public void theLaunchReachesTheRemoteWithTheTvsFound() throws Exception {
		assertEquals("遥控", ((TextView) launch().findViewById(R.id.tv_title)).getText().toString());
		List<String> found = new ArrayList<String>();
		for (FriendEntity tv : MoApplication.getInstance().getIps()) {
			found.add(tv.getNickName());
		}
		assertTrue(found.toString(), found.contains(System.getenv("TV_NAMES").split(",")[0]));
	}
}
