/*
 * Robolectric tests of the company list with its type popup and detail screen, and of the company
 * search screen, run against the local server that AppTest starts. The list is checked through
 * type filtering, paging, refresh and opening a company.
 */
package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnorio.a1b4c7.activity.ModelTwelveActivity;
import com.garnorio.a1b4c7.activity.ModelTwelveDetailActivity;
import com.garnorio.a1b4c7.activity.QueryActivtity;
import com.garnorio.adapter.TitleAdapter;
import com.garnorio.view.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest extends AppTest {

	@Test
	public void listFiltersByTypePagesRefreshesAndOpensTheCompany() throws Exception {
		ModelTwelveActivity activity = Robolectric.buildActivity(ModelTwelveActivity.class,
				new Intent().putExtra("typeId", "1").putExtra("title", "特产食品")).setup().get();
		final PullListView list = (PullListView) activity.findViewById(R.id.plistview);
		// The list opened with typeId 1 shows three rows.
		waitUntil(() -> rows(list) == 3);

		activity.findViewById(R.id.type_select).performClick();
		// The popup is read from the activity's type_popup field by reflection.
		PopupWindow popup = ReflectionHelpers.getField(activity, "type_popup");
		ListView types = (ListView) popup.getContentView();
		assertEquals(8, types.getCount());
		// Eight types, with index 0 marked as the current one.
		assertEquals(0, ((TitleAdapter) types.getAdapter()).getSelectItem());
		types.performItemClick(null, 0, 0);
		// Index 0 is chosen, then a tap lands on the first list row through the window; afterwards
		// the popup is not showing.
		tap(list.getChildAt(list.getHeaderViewsCount()));
		assertFalse(popup.isShowing());
		assertEquals("不限", ((Button) activity.findViewById(R.id.type_select)).getText().toString());
		// The button reads 不限, and the list reloads to a first page of ten.
		waitUntil(() -> rows(list) == 10);

		scrollToEnd(list);
		// The next page adds four rows, 14 in all.
		waitUntil(() -> rows(list) == 14);
		pull(list);
		// A refresh goes back to the first page of ten.
		waitUntil(() -> rows(list) == 10);

		// The header offset makes this the third row, whose company has id 3.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("3", detail.getStringExtra("id"));
		ModelTwelveDetailActivity company = Robolectric.buildActivity(ModelTwelveDetailActivity.class, detail).setup().get();
		final WebView web = (WebView) company.findViewById(R.id.a_content);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The detail screen fetches the company and loads HTML holding its name.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("丰收食品厂"));

		activity.findViewById(R.id.image_button).performClick();
		// The image button opens the search screen.
		assertEquals(QueryActivtity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchRefusesAnEmptyTextAndOpensAFoundCompany() throws Exception {
		QueryActivtity activity = Robolectric.buildActivity(QueryActivtity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		activity.findViewById(R.id.search_iv).performClick();
		assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.search_et)).setText("农机");
		activity.findViewById(R.id.search_iv).performClick();
		waitUntil(() -> list.getCount() == 2);
		// Two results for 农机; clicking position 1 opens the company with id 5.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModelTwelveDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("id"));
	}
}
