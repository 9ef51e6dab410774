/*
 * Checks the app update flow. The About screen's update row, and the remote when it opens, fetch
 * the update info. A newer version shows a dialog with DESC, and yes downloads under a progress
 * notification and then opens the package installer. The same version toasts that it is the
 * latest, and a reply slower than the check's timeout is reported once, as a failure.
 */
package com.drademex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drademex.LanTest;
import com.drademex.activity.AboutActivity;
import com.drademex.activity.TvControlActivity;
import com.drademex.config.AppConfig;
import com.drademex.http.XUtil;
import com.drademex.projector.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateTest extends LanTest {
	static final String DESC = "修复已知问题\n优化遥控响应";

	private AboutActivity aboutCheck() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		View row = about.findViewById(R.id.ripp_update);
		row.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		row.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		return about;
	}

	private static Dialog awaitUpdateDialog() throws InterruptedException {
		// The latest dialog may still be null or an earlier one, so the wait needs a dialog that
		// is also showing.
		idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(DESC, ((TextView) dialog.findViewById(R.id.tv_desc_update)).getText().toString());
		return dialog;
	}

	@Test
	public void aboutShowsTheVersionAndNoClosesTheUpdateDialog() throws Exception {
		AboutActivity about = aboutCheck();
		assertTrue(((TextView) about.findViewById(R.id.tv_versionname)).getText().toString().endsWith("1.0"));
		Dialog dialog = awaitUpdateDialog();
		dialog.findViewById(R.id.btn_dialog_no).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void yesDownloadsWithANotificationAndOpensTheInstaller() throws Exception {
		aboutCheck();
		awaitUpdateDialog().findViewById(R.id.btn_dialog_yes).performClick();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 1028 is the id the progress notification is expected under, with a progress maximum of
		// 100.
		Notification progress = shadowOf(notifications).getNotification(1028);
		assertNotNull(progress);
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
		// Idling 1500 ms runs past the one second that HttpUtils waits between download progress
		// reports before the wait for the installer begins.
		idle(1500);
		idleUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("file://" + AppConfig.APK_DOWN_FILE, installer.getDataString());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	/** The file takes the server stand-in six seconds: past the check's five, which fail it once. */
	@Test
	public void anAnswerAfterTheTimeoutIsNotReportedToo() throws Exception {
		// 6 << 20 is 6 MiB: a JSON object made of spaces between two braces, large enough that
		// sending it outlasts the check.
		byte[] slow = new byte[6 << 20];
		Arrays.fill(slow, (byte) ' ');
		slow[0] = '{';
		slow[slow.length - 1] = '}';
		serve("projector/mobile/update_mobile.txt", slow);
		List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		XUtil.getUpdateInfo((code, msg) -> codes.add(code));
		// The looper keeps running for 7.5 seconds, past both the timeout and the end of the
		// transfer, so a late success would be recorded too; only a single -1 may be.
		for (long end = System.currentTimeMillis() + 7500; System.currentTimeMillis() < end; Thread.sleep(50)) {
			idle(0);
		}
		assertEquals("[-1]", codes.toString());
	}

	@Test
	public void theSameVersionToastsLatest() throws Exception {
		// A version of 1 is expected to count as the installed one, which gives the toast instead
		// of the dialog.
		serve("projector/mobile/update_mobile.txt", ("{\"version\":1,\"updatetime\":\"2026-12-01\",\"desc\":\"\","
				+ "\"downurl\":\"http://apk-server.example:88/projector/fushitong.apk\"}").getBytes(StandardCharsets.UTF_8));
		aboutCheck();
		idleUntil("the latest-version toast", () -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theSplashMarksANewVersionOnTheRemoteAndTheAboutItem() throws Exception {
		TvControlActivity remote = launch(() -> AppConfig.ISNEEDUP);
		assertEquals(View.VISIBLE, remote.findViewById(R.id.iv_remind_point).getVisibility());
		ListView items = (ListView) remote.findViewById(R.id.id_listview_categories);
		// Position 2 of the menu list must show the red point and position 1 must not.
		assertEquals(View.VISIBLE, items.getAdapter().getView(2, null, items).findViewById(R.id.iv_red_point).getVisibility());
		assertEquals(View.GONE, items.getAdapter().getView(1, null, items).findViewById(R.id.iv_red_point).getVisibility());
		// the remote runs the same check when it opens
		awaitUpdateDialog();
	}
}
