package com.drademex.service;

import static org.junit.Assert.assertEquals;

import com.drademex.LanTest;

import org.junit.Test;

import java.net.DatagramSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageServiceTest extends LanTest {

	/** As when the system brings back the remote without the splash that starts the service. */
	@Test
	public void aServiceNotStartedYetStillReachesTheTvs() throws Exception {
		// The service is never started here, yet the broadcast must still reach the TVs.
		MessageService.getInstance().SendMessage(1000, "tv_request_bind", "255.255.255.255");
		awaitTv("1000 tv_request_bind");
	}

	@Test
	public void aPortAlreadyTakenDoesNotCrashTheService() throws Exception {
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Any uncaught exception on any thread, including the service's, is recorded. The handler
		// is restored in finally so it does not leak into other tests.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		// Keeps port 2425 bound for as long as the service is starting.
		try (DatagramSocket taken = new DatagramSocket(2425)) {
			startService();
			Thread.sleep(300);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("[]", crashes.toString());
	}

	/** Each round gives the receive time to block, as it is in use, before the service goes. */
	@Test
	public void destroyingTheServiceFreesItsPort() throws Exception {
		for (int i = 0; i < 20; i++) {
			MessageService service = startService();
			Thread.sleep(5);
			service.onDestroy();
			// Binding 2425 throws if the destroyed service still holds it. Twenty rounds vary how
			// far the receive has got.
			new DatagramSocket(2425).close();
		}
	}
}
