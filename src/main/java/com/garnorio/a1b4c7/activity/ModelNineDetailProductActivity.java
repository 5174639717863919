/*
 * Lists one product's offers from several companies. On creation it binds an empty list to a
 * CompanyDetailListAdapter, then asks the server's queryProductOffers method for the intent's id
 * and typeId. It copies name, price and introduction from each element of the answer's data array
 * into that same list and refreshes the adapter. A malformed answer shows the parse message as a
 * toast, and a failed request shows a fixed load-failure toast.
 */
package com.garnorio.a1b4c7.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.adapter.CompanyDetailListAdapter;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品详情（收藏类型 2、3）：列出该产品各家企业的报价
 */
public class ModelNineDetailProductActivity extends BaseActivity {
	/**
	 * The adapter holds this list by reference, so rows appear by adding here and calling
	 * notifyDataSetChanged; assigning a new list object would leave the adapter on the old one.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private CompanyDetailListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		((TextView) findViewById(R.id.head_title)).setText(getStr(R.string.h_product_detail_home));
		((ImageView) findViewById(R.id.back_btn)).setVisibility(View.VISIBLE);
		adapter = new CompanyDetailListAdapter(this, list);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);

		RequestParams params = new RequestParams();
		params.put("method", "queryProductOffers");
		params.put("objectId", getIntent().getStringExtra("id"));
		params.put("typeId", getIntent().getStringExtra("typeId"));
		// DataApplication's response handler delivers this callback on the UI thread, so the list
		// and adapter can be changed directly inside it.
		DataApplication.getApp().getDataFun(this, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String data) {
				try {
					JSONArray ja = new JSONObject(data).getJSONArray("data");
					for (int i = 0; i < ja.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						// optString gives an empty string for a missing key, so an offer lacking a
						// field still yields a row.
						map.put("name", ja.getJSONObject(i).optString("name"));
						map.put("price", ja.getJSONObject(i).optString("price"));
						map.put("introduction", ja.getJSONObject(i).optString("introduction"));
						list.add(map);
					}
					// Called once after the loop, and only when every element parsed; after an
					// exception the rows added so far stay in the list without this call.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					AndroidUtil.Message(ModelNineDetailProductActivity.this, e.getMessage());
				}
			}

			@Override
			public void onError(String msg) {
				AndroidUtil.Message(ModelNineDetailProductActivity.this, "数据加载失败");
			}
		});
	}
}
