/*
 * Reuses ModelTwelveDetailActivity's fetch-and-show flow with the info-detail server method and
 * title.
 */
package com.garnorio.a1b4c7.activity;

import com.garnorio.a1b4c7.R;

/**
 * 信息详情（收藏类型 1）：按 id 取详情页 HTML
 */
public class ModelNineDetailActivity extends ModelTwelveDetailActivity {

	public ModelNineDetailActivity() {
		method = "queryInfoDetail";
		titleId = R.string.h_info_detail_home;
	}
}
