/*
 * Draws each map in the list as a two-line platform row, with the value at firstKey on top and the
 * value at secondKey below; subclasses only choose the keys. The list is held by reference, so
 * callers change it and then call notifyDataSetChanged.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of two lines, read from each map by the two given keys.
 */
public class TwoLineAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private String firstKey, secondKey;

	public TwoLineAdapter(Context context, List<Map<String, Object>> list, String firstKey, String secondKey) {
		this.list = list;
		this.firstKey = firstKey;
		this.secondKey = secondKey;
		inflater = LayoutInflater.from(context);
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
			view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// The casts below need each value to be a String or null; any other type throws
		// ClassCastException.
		Map<String, Object> map = list.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText((String) map.get(firstKey));
		((TextView) view.findViewById(android.R.id.text2)).setText((String) map.get(secondKey));
		return view;
	}
}
