package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;

import com.garnorio.view.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {
	private int refreshes;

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
		AppTest.drag(list, 400);
		assertEquals(0, refreshes);
		list.setOnRefreshListener(listener, true);
		AppTest.drag(list, 20);
		assertEquals(0, refreshes);
		AppTest.drag(list, 400);
		AppTest.drag(list, 400);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		AppTest.drag(list, 400);
		assertEquals(2, refreshes);
	}
}
