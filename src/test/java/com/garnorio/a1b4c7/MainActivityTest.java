package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.garnorio.a1b4c7.activity.FeedBackActivity;
import com.garnorio.a1b4c7.activity.HomeActivity;
import com.garnorio.a1b4c7.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	@Test
	public void startsWithFourTabsAndTheRadioGroupSwitchesThem() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.tab_rg);
		rg.check(rg.getChildAt(2).getId());
		assertTrue(main.getCurrentActivity() instanceof FeedBackActivity);
	}
}
