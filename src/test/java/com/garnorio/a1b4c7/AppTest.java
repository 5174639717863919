package com.garnorio.a1b4c7;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.StandInServer;

/**
 * Helpers of the app's tests: the stand-in server on the app's server_address, and waiting for
 * answers that come back on the main looper.
 */
public abstract class AppTest {
	protected static Path feedbackFile;
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (feedbackFile == null) {
			feedbackFile = Files.createTempFile("feedback", ".txt");
			try {
				server = StandInServer.start(18080, Paths.get("stubs/server/data"), feedbackFile);
			} catch (BindException alreadyRunning) {
			}
		}
	}

	/** The rows of a list's own adapter, without its header and footer views. */
	protected static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Scrolls the list to its end and lets it come to rest there. */
	protected static void scrollToEnd(ListView list) throws InterruptedException {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the list down well past its refresh header from its first rows and lets go. */
	protected static void pull(ListView list) {
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight() / 2);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(list, 300);
	}

	/**
	 * A finger's drag through dispatchTouchEvent: put down near the list's top (on the view that
	 * shows there), drawn down the distance in steps of 20 px, lifted.
	 */
	protected static void drag(ListView list, int distance) {
		long t = SystemClock.uptimeMillis();
		int x = list.getWidth() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int d = 20; d <= distance; d += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x, 10 + d, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + distance + 20, MotionEvent.ACTION_UP, x, 10 + distance, 0));
	}

	/** A finger's tap through dispatchTouchEvent on the view's window, at the view's middle. */
	protected static void tap(View view) {
		nudge(view, 0);
	}

	/**
	 * A finger put down through dispatchTouchEvent at the view's middle, drawn dx px sideways and
	 * back in steps of 10 px, held still (so that it flings nothing) and lifted.
	 */
	protected static void nudge(View view, int dx) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis(), held = t + 50 + 10 * Math.abs(dx);
		View root = view.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1, steps = 2 * Math.abs(dx) / 10; step < steps; step++) {
			float d = Math.min(step, steps - step) * 10 * Math.signum(dx);
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE, x + d, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, held, MotionEvent.ACTION_MOVE, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, held, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Whether the newest alert dialog's message holds the text. */
	protected static boolean dialogSays(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
	}

	/** Runs the main looper until the condition holds, failing after twenty seconds. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
