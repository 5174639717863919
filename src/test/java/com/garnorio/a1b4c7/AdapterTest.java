/*
 * Robolectric tests that build rows straight from two list adapters, using maps as data, and check
 * what each row's views show.
 */
package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garnorio.adapter.BookQueryAdapter;
import com.garnorio.adapter.CompanyDetailListAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

	/**
	 * Arguments come as key, value pairs; an odd count throws on the last key.
	 */
	private static Map<String, Object> map(String... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void orderRowsFillTheirLabelsAndColourTheAmount() {
		Context context = RuntimeEnvironment.getApplication();
		BookQueryAdapter adapter = new BookQueryAdapter(context, Arrays.asList(
				map("orderNo", "A001", "name", "土鸡蛋", "buyNum", "3", "totalPrice", "45.00"), map()));
		// A null convertView makes the adapter inflate a new row; no parent is needed.
		View row = adapter.getView(0, null, null);
		assertEquals("订单号:A001", text(row, R.id.order_no));
		assertEquals("土鸡蛋", text(row, R.id.name));
		assertEquals("数量:3", text(row, R.id.num));
		Spanned price = (Spanned) ((TextView) row.findViewById(R.id.price)).getText();
		assertEquals("总金额:45.00", price.toString());
		// The colour span starts at index 4, right after the four characters of 总金额:, so the
		// colour begins at the amount.
		assertEquals(4, price.getSpanStart(price.getSpans(0, price.length(), ForegroundColorSpan.class)[0]));

		View empty = adapter.getView(1, null, null);
		assertEquals("订单号:", text(empty, R.id.order_no));
		assertEquals("总金额:", text(empty, R.id.price));
	}

	@Test
	public void offerRowsRoundThePriceOrSayThereIsNone() {
		CompanyDetailListAdapter adapter = new CompanyDetailListAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(map("name", "丰收食品厂", "price", "12.345", "introduction", "腊肉"), map("name", "山珍特产店")));
		View row = adapter.getView(0, null, null);
		assertEquals("丰收食品厂", text(row, R.id.company_name_tv));
		// 12.345 is shown to two decimals as 12.35.
		assertEquals("价格:12.35", text(row, R.id.company_price));
		assertEquals("腊肉", text(row, R.id.company_intro_tv));
		// A map with no price key shows 暂无 after the label.
		assertEquals("价格:暂无", text(adapter.getView(1, null, null), R.id.company_price));
	}
}
