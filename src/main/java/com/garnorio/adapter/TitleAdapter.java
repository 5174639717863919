/*
 * Lists type titles, one per row. The row at selectItem gets white text on an orange background
 * and setSelected; every other row gets dark gray text on a transparent background. selectItem
 * starts at -1, so no row is marked until setSelectItem is called, and the rows keep their look
 * until the list redraws.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Type titles, read by the key "title"; the selected one is marked.
 */
public class TitleAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private int selectItem = -1;

	public TitleAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public int getSelectItem() {
		return selectItem;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView title = (TextView) view;
		// String.valueOf turns a missing title into the text "null" rather than failing.
		title.setText(String.valueOf(list.get(position).get("title")));
		boolean selected = position == selectItem;
		title.setSelected(selected);
		// Both branches set colour and background, because a reused view may still carry the other
		// row's state.
		title.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
		title.setBackgroundColor(selected ? 0xFFE8590C : Color.TRANSPARENT);
		return view;
	}
}
