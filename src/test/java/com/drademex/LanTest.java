package com.drademex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drademex.activity.SplashActivity;
import com.drademex.activity.TvControlActivity;
import com.drademex.config.AppConfig;
import com.drademex.service.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host for the app under Robolectric, inside the phone namespace of stubs/lan.sh: Wi-Fi,
 * the service and the activities the app starts; reads what the TV stand-in got from its log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LanTest {
	protected static final String SSID = "HomeWifi";
	protected Application app;
	private int tvLogMark;

	@Before
	public void lanSetUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		wifi(true);
		// The TV log file outlives a test, so tvGot counts only lines written after this mark.
		tvLogMark = tvLog().size();
	}

	/** MessageService holds UDP 2425: destroy it, as the system would. */
	@After
	public void lanTearDown() throws Exception {
		// A test may have switched the TVs off or changed served files. Both are put back so the
		// next test starts from the same LAN.
		tvOn(true);
		// Each served path is rewritten with the bytes it had before its first serve call in this
		// test.
		for (java.util.Map.Entry<String, byte[]> file : served.entrySet()) {
			Files.write(Paths.get(System.getenv("WWW_DIR"), file.getKey()), file.getValue());
		}
		// This static flag survives between tests, so it is reset to false for the next one.
		AppConfig.ISNEEDUP = false;
		if (MessageService.instance != null) {
			MessageService.instance.onDestroy();
		}
	}

	protected void wifi(boolean on) throws Exception {
		// Off means no active network at all, not a disconnected Wi-Fi.
		network(on ? ConnectivityManager.TYPE_WIFI : null);
	}

	/** The active network: a ConnectivityManager type, or null for none. */
	protected void network(Integer type) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		// The Wi-Fi info keeps the SSID and phone address even when the active network is mobile
		// or none.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(SSID);
		shadowOf(info).setInetAddress(InetAddress.getByName(phoneIp()));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Switches the TV stand-ins on or off (off: they take nothing in and answer nothing). */
	protected static void tvOn(boolean on) throws Exception {
		if (on) {
			Files.deleteIfExists(Paths.get(System.getenv("TV_OFF")));
		} else {
			Files.write(Paths.get(System.getenv("TV_OFF")), new byte[0]);
		}
	}

	private final java.util.Map<String, byte[]> served = new java.util.HashMap<String, byte[]>();

	/** Changes a file the server stand-in serves, for this test only; null removes it. */
	protected void serve(String path, byte[] content) throws Exception {
		java.nio.file.Path file = Paths.get(System.getenv("WWW_DIR"), path);
		// putIfAbsent keeps the first original when a path is served twice. The file must already
		// exist, or readAllBytes throws.
		served.putIfAbsent(path, Files.readAllBytes(file));
		if (content == null) {
			Files.delete(file);
		} else {
			Files.write(file, content);
		}
	}

	/** Whether the SoundPool in owner's field soundPool played the given sound. */
	protected static boolean played(Object owner, int rawId) throws Exception {
		// The owner must declare a SoundPool field named exactly soundPool.
		return shadowOf((SoundPool) field(owner, "soundPool")).wasResourcePlayed(rawId);
	}

	protected static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** This namespace's own address (the phone's Wi-Fi address). */
	protected static String phoneIp() throws Exception {
		// Takes the first non-loopback IPv4 address found, so the namespace is expected to have
		// just one.
		for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress a : Collections.list(nif.getInetAddresses())) {
				if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
					return a.getHostAddress();
				}
			}
		}
		throw new AssertionError("no network: run the tests through stubs/lan.sh");
	}

	protected MessageService startService() {
		return Robolectric.buildService(MessageService.class).create().get();
	}

	protected static void idle(long ms) {
		// Runs tasks due within ms of the looper's clock without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper in real time until cond holds. */
	protected static void idleUntil(String what, BooleanSupplier cond) throws InterruptedException {
		// TV answers come over real sockets, so this polls for up to 8 s of wall time. It idles
		// the looper before each check and sleeps 20 ms between rounds.
		for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Builds the next activity the app started, as the host would. */
	protected <T extends Activity> T nextActivity(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each started activity can be taken once.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to be started, got " + intent);
		}
		// setup drives the activity through create, start and resume with the intent the app sent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** From the launcher activity to the remote screen, with the service the splash starts. */
	protected TvControlActivity launch() throws Exception {
		return launch(() -> true);
	}

	/** The same, letting the splash run until splashDone holds before the search goes out. */
	@SuppressWarnings("unchecked")
	protected TvControlActivity launch(BooleanSupplier splashDone) throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The splash class comes from the manifest's launcher entry, so the test follows whatever
		// the manifest names.
		Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(splash, launcher).setup();
		// The splash must have asked for MessageService. Robolectric only records that request, so
		// startService creates the service itself.
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		startService();
		idleUntil("the splash", splashDone);
		// Advances the looper clock past the splash's bind delay without waiting in real time.
		idle(SplashActivity.BIND_TIME);
		idleUntil("the remote screen to be started", () -> shadowOf(app).peekNextStartedActivity() != null);
		TvControlActivity remote = nextActivity(TvControlActivity.class);
		// The splash is destroyed only after the remote is built from its intent.
		controller.destroy();
		return remote;
	}

	protected static MotionEvent touch(int action, float x, float y) {
		// Down time, event time and meta state are all 0. Views here look only at action and
		// position.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	protected static View viewWithText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lines the TV stand-in logged: nick, cmd, content, from. */
	protected static List<String[]> tvLog() throws Exception {
		List<String[]> lines = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(System.getenv("TV_LOG")), StandardCharsets.UTF_8)) {
			// A limit of -1 keeps trailing empty fields, so a line with empty content still has
			// index 2.
			lines.add(line.split("\t", -1));
		}
		return lines;
	}

	/** The commands the TVs got since this test began, as "cmd content" strings. */
	protected List<String> tvGot() throws Exception {
		List<String> got = new ArrayList<String>();
		List<String[]> lines = tvLog();
		for (String[] l : lines.subList(tvLogMark, lines.size())) {
			// Builds entries such as "2000 tv_ok" from the cmd and content columns.
			got.add(l[1] + " " + l[2]);
		}
		return got;
	}

	protected void awaitTv(final String command) throws Exception {
		idleUntil("the TV to get " + command, () -> {
			try {
				return tvGot().contains(command);
			} catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so a log read failure fails the
				// test this way.
				throw new AssertionError(e);
			}
		});
	}
}
