/*
 * Searches companies by the typed text. The search icon checks the field, and a non-empty query
 * asks the server's queryCompanyList for page 1 with a pageSize of 20 and no type or city filter.
 * Each answer replaces the rows with id, name and aboutWe from the data array, in the list the
 * CompanyListAdapter shares. Tapping a row opens ModelTwelveDetailActivity with that row's id.
 */
package com.garnorio.a1b4c7.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.adapter.CompanyListAdapter;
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
 * 企业搜索：按输入的文字查询企业，点击打开企业详情
 */
public class QueryActivtity extends BaseActivity {
	/**
	 * Shared by reference with the adapter and read by the click listener, so both see the rows of
	 * the latest answer.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private CompanyListAdapter adapter;
	private EditText searchInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query);
		((TextView) findViewById(R.id.head_title)).setText(getStr(R.string.h_query_home));
		((ImageView) findViewById(R.id.back_btn)).setVisibility(View.VISIBLE);
		searchInfo = (EditText) findViewById(R.id.search_et);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new CompanyListAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter draws, and optString stored the id as
				// a non-null String, so toString here gets the tapped row's id.
				startActivity(new Intent(QueryActivtity.this, ModelTwelveDetailActivity.class)
						.putExtra("id", list.get(position).get("id").toString()));
			}
		});
		findViewById(R.id.search_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String search = searchInfo.getText().toString();
				// Only an exactly empty string is refused; text made only of spaces is still sent
				// as a query.
				if ("".equals(search)) {
					searchInfo.requestFocus();
					toast("请输入查询内容");
				} else {
					query(search);
				}
			}
		});
	}

	private void query(String search) {
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyList");
		// Only page 1 is requested; no code here loads further pages.
		params.put("page", "1");
		params.put("pageSize", "20");
		params.put("queryStr", search);
		// Empty typeId and cityId are sent as parameters rather than left out.
		params.put("typeId", "");
		params.put("cityId", "");
		DataApplication.getApp().getDataFun(this, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String data) {
				// Cleared before parsing so each search replaces the previous results; if parsing
				// fails, only the rows read before the error remain.
				list.clear();
				try {
					JSONArray ja = new JSONObject(data).getJSONArray("data");
					for (int i = 0; i < ja.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", ja.getJSONObject(i).optString("id"));
						map.put("name", ja.getJSONObject(i).optString("name"));
						map.put("aboutWe", ja.getJSONObject(i).optString("aboutWe"));
						list.add(map);
					}
				} catch (Exception e) {
					AndroidUtil.Message(QueryActivtity.this, e.getMessage());
				}
				// Runs even after an exception, so the cleared or partly filled list is what
				// shows.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String msg) {
				AndroidUtil.Message(QueryActivtity.this, "数据加载失败");
			}
		});
	}
}
