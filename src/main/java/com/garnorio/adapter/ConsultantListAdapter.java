/*
 * Shows each map's title on the first line and pubdate on the second through TwoLineAdapter.
 */
package com.garnorio.adapter;

import android.content.Context;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表：标题和发布日期
 */
public class ConsultantListAdapter extends TwoLineAdapter {

	public ConsultantListAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list, "title", "pubdate");
	}
}
