/*
 * Tests the fourth remote-menu item. When the package APP is installed, it starts that app's
 * launcher activity; otherwise it offers to download APK, warning first on mobile data and
 * toasting without a network. Yes shows progress and speed and then opens the installer, no stops
 * the download, and a missing file gives up after four failed tries.
 */
package com.drademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drademex.LanTest;
import com.drademex.config.AppConfig;
import com.drademex.projector.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MultiScreenTest extends LanTest {
	/**
	 * APK is a path under the served directory; serve changes it for one test, and lanTearDown
	 * writes the old bytes back.
	 */
	static final String APP = "com.hpplay.happycast", APK = "update/happycast_mobile.apk";
	TvControlActivity remote;

	@Before
	public void openRemote() throws Exception {
		remote = launch();
	}

	private void tapMultiScreen() {
		((ListView) remote.findViewById(R.id.id_listview_categories)).performItemClick(null, 3, 3);
		idle(0);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private Dialog askToDownload() {
		tapMultiScreen();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertTrue(text(ask, R.id.tv_desc_update).startsWith("是否下载"));
		return ask;
	}

	/** Yes on the download dialog, with a file that takes the server stand-in a second and a half. */
	private Dialog downloadUnderWay() throws Exception {
		// (3 << 20) / 2 is 1,572,864 zero bytes, enough for the dialog's progress to be caught
		// between 0 and 100.
		serve(APK, new byte[(3 << 20) / 2]);
		Dialog dialog = askToDownload();
		dialog.findViewById(R.id.btn_dialog_yes).performClick();
		final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.update_progress);
		idleUntil("progress", () -> progress.getProgress() > 0 && progress.getProgress() < 100);
		return dialog;
	}

	@Test
	public void whenInstalledItOpensTheApp() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = APP;
		shadowOf(app.getPackageManager()).installPackage(installed);
		ComponentName main = new ComponentName(APP, APP + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		// A MAIN/LAUNCHER filter makes this activity the package's launch activity, which the
		// assertion expects to be started.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		tapMultiScreen();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void yesDownloadsWithProgressAndSpeedThenOpensTheInstaller() throws Exception {
		Dialog dialog = downloadUnderWay();
		// The speed text ends in KB/s, and what remains must parse as an integer above 100; for
		// example, "640KB/s" gives 640.
		assertTrue(text(dialog, R.id.tv_speed), Integer.parseInt(text(dialog, R.id.tv_speed).replace("KB/s", "")) > 100);
		idleUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		assertFalse(dialog.isShowing());
		Intent installer = shadowOf(app).getNextStartedActivity();
		// The file is saved under APK_DOWN_FILEDIR as LeTou.apk, not under the served name.
		assertEquals("file://" + AppConfig.APK_DOWN_FILEDIR + "/LeTou.apk", installer.getDataString());
	}

	@Test
	public void noStopsADownloadUnderWay() throws Exception {
		Dialog dialog = downloadUnderWay();
		dialog.findViewById(R.id.btn_dialog_no).performClick();
		assertFalse(dialog.isShowing());
		// Two and a half seconds outlasts the download, so a start of the installer would show by
		// now.
		Thread.sleep(2500);
		idle(0);
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void onMobileDataAWarningComesFirst() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		tapMultiScreen();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("当前是手机流量,是否继续下载 ?", text(warning, R.id.text_dialog_content));
		warning.findViewById(R.id.btn_diglog_ok).performClick();
		assertFalse(warning.isShowing());
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_desc_update).startsWith("是否下载"));
	}

	@Test
	public void withoutANetworkItToasts() throws Exception {
		network(null);
		tapMultiScreen();
		assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadIsTriedAgainAtMostThreeTimes() throws Exception {
		serve(APK, null);
		askToDownload().findViewById(R.id.btn_dialog_yes).performClick();
		// With the file removed, each try fails; four failure broadcasts are the first try plus
		// three retries.
		idleUntil("four tries", () -> failures() == 4);
		// The extra second gives a fifth try room to show before the count is checked again.
		Thread.sleep(1000);
		idle(0);
		assertEquals(4, failures());
		assertEquals("下载失败,稍后重试", text(ShadowDialog.getLatestDialog(), R.id.tv_desc_update));
	}

	private int failures() {
		int failed = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			failed += "com.drademex.activity.video.DOWNLOAD_FAILD".equals(sent.getAction()) ? 1 : 0;
		}
		return failed;
	}
}
