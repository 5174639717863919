package com.garnorio.a1b4c7;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import stub.StandInServer;

/**
 * Helpers of the app's tests: the stand-in server on the app's server_address, and waiting for
 * answers that come back on the main looper.
 */
public abstract class AppTest {
	protected static Path feedbackFile;

	@BeforeClass
	public static void startServer() throws Exception {
		if (feedbackFile == null) {
			feedbackFile = Files.createTempFile("feedback", ".txt");
			try {
				StandInServer.start(18080, Paths.get("stubs/server/data"), feedbackFile);
			} catch (BindException alreadyRunning) {
			}
		}
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}
