/*
 * Robolectric tests of the article list and detail screens, run against the local HTTP server that
 * AppTest starts. The list is driven through type tabs, paging at the end, pull-to-refresh, search
 * and item clicks. The detail screen is checked for its loaded HTML, collect toggling that
 * survives a new activity, the collection tables and the share intent. Row counts are what the
 * server's data gives.
 */
package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;

import com.garnorio.a1b4c7.activity.ModelElevenActivity;
import com.garnorio.a1b4c7.activity.ModelElevenDetailActivity;
import com.garnorio.database.DbDatabaseHelper;
import com.garnorio.util.CollectUtil;
import com.garnorio.view.HorizontalListView;
import com.garnorio.view.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppTest {

	@Test
	public void listsArticlesOfTheSelectedTypePageByPageAndOpensOne() throws Exception {
		ModelElevenActivity activity = Robolectric.buildActivity(ModelElevenActivity.class,
				new Intent().putExtra("typeId", "").putExtra("title", "行业资讯")).setup().get();
		final PullListView list = (PullListView) activity.findViewById(R.id.plistview);
		final HorizontalListView types = (HorizontalListView) activity.findViewById(R.id.hlistview);
		// Three type tabs and a first page of ten rows; rows counts adapter items only, not the
		// refresh header.
		waitUntil(() -> types.getChildCount() == 3 && rows(list) == 10);

		scrollToEnd(list);
		// Reaching the end loads the next page, which adds two rows, 12 in all.
		waitUntil(() -> rows(list) == 12);
		scrollToEnd(list);
		// Pull first scrolls back to the top, so starting at the end checks that it gets there.
		// The refresh then drops the list from 12 back to a first page of 10.
		pull(list);
		waitUntil(() -> rows(list) == 10);
		scrollToEnd(list);
		// Paging still works after a refresh.
		waitUntil(() -> rows(list) == 12);

		types.getChildAt(1).performClick();
		// The second type tab narrows the list to three rows.
		waitUntil(() -> rows(list) == 3);
		// The position is offset by the header count, so this clicks the first article row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModelElevenDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("生猪价格稳中有升", detail.getStringExtra("name"));
	}

	@Test
	public void searchRefusesAnEmptyTextAndFiltersByTheTypedOne() throws Exception {
		ModelElevenActivity activity = Robolectric.buildActivity(ModelElevenActivity.class).setup().get();
		final PullListView list = (PullListView) activity.findViewById(R.id.plistview);
		waitUntil(() -> rows(list) == 10);
		activity.findViewById(R.id.search_iv).performClick();
		// An empty search box only shows a toast.
		assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
		EditText text = (EditText) activity.findViewById(R.id.search_et);
		text.setText("第");
		text.setText("第1");
		// After the text is typed, a tap on the first row goes through the window. The list is
		// then expected to hold four rows for 第1.
		tap(list.getChildAt(list.getHeaderViewsCount()));
		waitUntil(() -> rows(list) == 4);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// After half a second and another idle, the count is still four, so nothing handled later
		// replaced the result.
		assertEquals(4, rows(list));
	}

	@Test
	public void detailShowsTheArticleCollectsUncollectsAndShares() throws Exception {
		Intent intent = new Intent().putExtra("id", "13").putExtra("name", "生猪价格稳中有升");
		ActivityController<ModelElevenDetailActivity> controller = Robolectric.buildActivity(ModelElevenDetailActivity.class, intent).setup();
		ModelElevenDetailActivity activity = controller.get();
		final WebView web = (WebView) activity.findViewById(R.id.a_content);
		// The detail screen fills its WebView through loadDataWithBaseURL once the answer arrives.
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("生猪价格稳中有升"));

		ImageView collect = (ImageView) activity.findViewById(R.id.collect);
		collect.performClick();
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.xx_ysc, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// A new activity built with the same intent still shows the collected icon, so the state
		// is stored, not held by the first instance.
		controller.pause().stop().destroy();
		activity = Robolectric.buildActivity(ModelElevenDetailActivity.class, intent).setup().get();
		collect = (ImageView) activity.findViewById(R.id.collect);
		assertEquals(R.drawable.xx_ysc, shadowOf(collect.getDrawable()).getCreatedFromResId());

		collect.performClick();
		assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.xx_sc, shadowOf(collect.getDrawable()).getCreatedFromResId());
		SQLiteDatabase db = new DbDatabaseHelper(activity).getReadableDatabase();
		// After uncollecting, nothing stays stored under type id 4 in either table.
		assertEquals(0, CollectUtil.queryContentInfo(db, "4").size());
		assertEquals(0, CollectUtil.queryGroupInfo(db, "4").size());

		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The share goes through a chooser, which carries the share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("生猪价格稳中有升, 详情见"));
	}
}
