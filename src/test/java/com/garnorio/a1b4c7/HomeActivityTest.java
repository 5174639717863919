/*
 * Robolectric tests of the home tab reached through MainActivity. The ad banner is loaded from the
 * server, advances on its own, and opens an ad page on a tap. The icons open list screens with
 * their config items. Pull-to-refresh reloads the banner.
 */
package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.a1b4c7.activity.AdDetailActivity;
import com.garnorio.a1b4c7.activity.HomeActivity;
import com.garnorio.a1b4c7.activity.MainActivity;
import com.garnorio.a1b4c7.activity.ModelElevenActivity;
import com.garnorio.a1b4c7.activity.ModelTwelveActivity;
import com.garnorio.fun.AdImageFun;
import com.garnorio.view.PullListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

	private HomeActivity home() {
		// The home screen is MainActivity's current tab activity, not an activity built on its
		// own.
		return (HomeActivity) Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentActivity();
	}

	@Test
	public void bannerShowsTheServersAdsAdvancesAndOpensTheAd() throws Exception {
		HomeActivity home = home();
		final LinearLayout dots = (LinearLayout) home.findViewById(R.id.gallery_point_linear);
		final AdImageFun.IndexImageGallery gallery = (AdImageFun.IndexImageGallery) home.findViewById(R.id.home_image_gallery);
		// One dot per ad, three in all.
		waitUntil(() -> dots.getChildCount() == 3);
		final int first = gallery.getSelectedItemPosition();
		// Waits until the banner has moved on by itself.
		waitUntil(() -> gallery.getSelectedItemPosition() > first);
		TextView text = (TextView) gallery.getSelectedView().findViewById(R.id.gallery_text);
		assertTrue(text.getText().length() > 0);

		// Once the three ads' images are cached, a finger that draws a neighbour in and lets it go
		// redraws nothing else; the tap then opens the ad that shows.
		final Map<?, ?> images = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "adImageFun"), "imagesCache");
		waitUntil(() -> images.size() == 4);
		// Draws the finger 60 px left and back, then lifts without a fling.
		nudge(gallery, -60);
		int selected = gallery.getSelectedItemPosition();
		tap(gallery);
		Intent ad = shadowOf(home).getNextStartedActivity();
		assertEquals(AdDetailActivity.class.getName(), ad.getComponent().getClassName());
		// Positions wrap over the three ads, so the suffix is position mod 3 plus 1. For example,
		// position 4 opens ad2.
		assertEquals("http://127.0.0.1:18080/page/ad" + (selected % 3 + 1), ad.getStringExtra("url"));
		AdDetailActivity page = Robolectric.buildActivity(AdDetailActivity.class, ad).setup().get();
		assertEquals(ad.getStringExtra("title"), ((TextView) page.findViewById(R.id.head_title)).getText().toString());
		// The ad page shows the title extra as its heading and loads the url extra.
		assertEquals(ad.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.a_content)).getLastLoadedUrl());
	}

	@Test
	public void iconsOpenTheListsOfTheirConfigItems() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.cqmc).performClick();
		Intent company = shadowOf(home).getNextStartedActivity();
		assertEquals(ModelTwelveActivity.class.getName(), company.getComponent().getClassName());
		// The cqmc icon opens the company list with typeId 3 and the title from its config item.
		assertEquals("3", company.getStringExtra("typeId"));
		assertEquals("畜禽苗场", company.getStringExtra("title"));

		home.findViewById(R.id.hyzx).performClick();
		Intent articles = shadowOf(home).getNextStartedActivity();
		assertEquals(ModelElevenActivity.class.getName(), articles.getComponent().getClassName());
		assertEquals("行业资讯", articles.getStringExtra("title"));
	}

	@Test
	public void pullToRefreshReloadsTheBanner() throws Exception {
		HomeActivity home = home();
		final LinearLayout dots = (LinearLayout) home.findViewById(R.id.gallery_point_linear);
		waitUntil(() -> dots.getChildCount() == 3);
		// Clears the dots so that the wait below only passes once the refresh has rebuilt them.
		dots.removeAllViews();
		pull((PullListView) home.findViewById(R.id.list_id));
		waitUntil(() -> dots.getChildCount() == 3);
	}
}
