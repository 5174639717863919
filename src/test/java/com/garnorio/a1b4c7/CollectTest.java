/*
 * Robolectric tests of the collection screen and the detail screens it opens. Three types of entry
 * are stored: two through CollectUtil directly and one through the collect button on an article's
 * detail screen. The expandable list is then checked for its row count, for groups staying open,
 * and for the screen that each group's first child starts.
 */
package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.a1b4c7.activity.CollectActivity;
import com.garnorio.a1b4c7.activity.ModelElevenDetailActivity;
import com.garnorio.a1b4c7.activity.ModelNineDetailActivity;
import com.garnorio.a1b4c7.activity.ModelNineDetailProductActivity;
import com.garnorio.business.CollectModel;
import com.garnorio.database.DbDatabaseHelper;
import com.garnorio.util.CollectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectTest extends AppTest {

	/**
	 * Stores one entry through CollectUtil as both a group record and a content record, with the
	 * given type and object.
	 */
	private static void save(SQLiteDatabase db, String typeId, String typeName, String objectId, String objectName) {
		CollectModel item = new CollectModel();
		item.setTypeId(typeId);
		item.setTypeName(typeName);
		item.setObjectId(objectId);
		item.setObjectName(objectName);
		CollectUtil.addGroupInfo(db, item);
		CollectUtil.addContentInfo(db, item);
	}

	@Test
	public void groupsStayOpenAndEachTypeOpensItsDetailScreen() throws Exception {
		SQLiteDatabase db = new DbDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		save(db, "1", "信息", "1", "求购优质玉米");
		save(db, "3", "产品", "2", "鸡苗");
		// Closed before the activities open their own database helpers.
		db.close();
		// The third entry comes from clicking collect on an article's detail screen.
		Robolectric.buildActivity(ModelElevenDetailActivity.class,
				new Intent().putExtra("id", "13").putExtra("name", "生猪价格稳中有升")).setup().get()
				.findViewById(R.id.collect).performClick();

		CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelist);
		// Six flat rows means three groups, each expanded and showing one child.
		assertEquals(6, list.getCount());
		list.performItemClick(null, 0, 0);
		// A click on the first group's header leaves it expanded.
		assertTrue(list.isGroupExpanded(0));

		// Screens in group order: type 1, type 3, then the article collected above.
		String[] screens = { ModelNineDetailActivity.class.getName(), ModelNineDetailProductActivity.class.getName(),
				ModelElevenDetailActivity.class.getName() };
		for (int group = 0; group < 3; group++) {
			// Converts (group, child 0) into a flat list position so that the click hits the child
			// row.
			list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
			assertEquals(screens[group], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theModelNineScreensShowTheItemTheyAreGiven() throws Exception {
		ModelNineDetailActivity info = Robolectric.buildActivity(ModelNineDetailActivity.class,
				new Intent().putExtra("id", "1")).setup().get();
		final WebView web = (WebView) info.findViewById(R.id.a_content);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("求购优质玉米"));

		ModelNineDetailProductActivity product = Robolectric.buildActivity(ModelNineDetailProductActivity.class,
				new Intent().putExtra("id", "1").putExtra("typeId", "2")).setup().get();
		final ListView offers = (ListView) product.findViewById(R.id.listview);
		waitUntil(() -> offers.getCount() == 3);
		// The row is built straight from the adapter; the price shows two decimals.
		TextView price = (TextView) offers.getAdapter().getView(0, null, offers).findViewById(R.id.company_price);
		assertEquals("价格:12.50", price.getText().toString());
	}
}
