/*
 * Backs an expandable list with two parallel lists: groupList holds one CollectModel per group,
 * and childList holds that group's children at the same index, or null. Group rows show typeName
 * and child rows show objectName. Each uses a one-line platform layout that is inflated only when
 * no view is given for reuse, then filled through text(). Ids are plain positions.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garnorio.business.CollectModel;

import java.util.List;

/**
 * 收藏列表：分组显示 typeName，子项显示 objectName；子列表为 null 的分组为空组
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private List<CollectModel> groupList;
	private List<List<CollectModel>> childList;
	private LayoutInflater inflater;

	public MyExpandableListAdapter(Context context, List<CollectModel> groupList,
			List<List<CollectModel>> childList) {
		this.groupList = groupList;
		this.childList = childList;
		inflater = LayoutInflater.from(context);
	}

	public int getGroupCount() {
		return groupList.size();
	}

	/**
	 * A null child list counts as zero children, so that group expands to nothing.
	 */
	public int getChildrenCount(int groupPosition) {
		List<CollectModel> children = childList.get(groupPosition);
		return children == null ? 0 : children.size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * False because the ids are positions, which shift whenever the lists change.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		return text(view, parent, android.R.layout.simple_expandable_list_item_1, groupList.get(groupPosition).getTypeName());
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		return text(view, parent, android.R.layout.simple_list_item_1,
				childList.get(groupPosition).get(childPosition).getObjectName());
	}

	/**
	 * The cast relies on both platform layouts used here having a TextView as their root.
	 */
	private View text(View view, ViewGroup parent, int layout, String text) {
		if (view == null) {
			view = inflater.inflate(layout, parent, false);
		}
		((TextView) view).setText(text);
		return view;
	}

	/**
	 * Every child accepts clicks, so a child-click listener on the list can fire.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
