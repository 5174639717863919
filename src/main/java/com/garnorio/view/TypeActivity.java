/*
 * Builds a focusable, full-width, white popup of the given height holding a ListView of
 * TitleAdapter rows. The row at current_pos is marked as selected. Item clicks go to the caller's
 * listener.
 */
package com.garnorio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnorio.adapter.TitleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 类型选择弹出层：列出各类型的 title，当前类型标出，点击交给调用者
 */
public class TypeActivity extends PopupWindow {

	public TypeActivity(Context context, List<Map<String, Object>> listTitle,
			AdapterView.OnItemClickListener itemsOnClick, int height, int current_pos) {
		super(context);
		TitleAdapter adapter = new TitleAdapter(context, listTitle);
		adapter.setSelectItem(current_pos);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemsOnClick);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(height);
		// Focusable, with a background drawable set, so the popup takes input and a touch outside
		// closes it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
}
