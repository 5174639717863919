/*
 * Shows each company map's name on the first line and aboutWe on the second through
 * TwoLineAdapter.
 */
package com.garnorio.adapter;

import android.content.Context;
import java.util.List;
import java.util.Map;

/**
 * 企业列表：名称和简介
 */
public class CompanyListAdapter extends TwoLineAdapter {

	public CompanyListAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list, "name", "aboutWe");
	}
}
