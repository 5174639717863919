package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.garnorio.view.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {
	private int refreshes;

	private static void drag(PullListView list, int distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}

	@Test
	public void refreshesOnlyOnALongPullWhileEnabledAndOnceUntilComplete() {
		PullListView list = new PullListView(RuntimeEnvironment.getApplication(), null);
		PullListView.OnRefreshListener listener = new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		};
		list.setOnRefreshListener(listener, false);
		drag(list, 400);
		assertEquals(0, refreshes);
		list.setOnRefreshListener(listener, true);
		drag(list, 20);
		assertEquals(0, refreshes);
		drag(list, 400);
		drag(list, 400);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		drag(list, 400);
		assertEquals(2, refreshes);
	}
}
