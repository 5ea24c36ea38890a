package com.example.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import servicestub.ServiceStub;

/** Test helpers: the service's replacement from stubs/, the app's service address and waiting on replies. */
public class StubService {
	private static boolean started;

	/** Starts the replacement once, on the port of the address the app is pointed at (powyk.service.uri). */
	public static synchronized void start() throws Exception {
		pointAt(System.getProperty("powyk.service.uri"));
		if (started) {
			return;
		}
		try {
			new ServiceStub(new URI(ConnectionService.uri).getPort(), "stubs/service-data.txt");
		} catch (BindException alreadyRunning) {
			// started by another test class loader of this JVM
		}
		started = true;
	}

	public static void pointAt(String uri) {
		ConnectionService.uri = uri;
	}

	/** Runs the main looper until the condition holds; network replies arrive from other threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}
}
