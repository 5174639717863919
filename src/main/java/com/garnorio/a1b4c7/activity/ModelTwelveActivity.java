/*
 * Shows a paged, filterable list of companies loaded from the data service, with a type filter
 * popup, pull-to-refresh and taps that open a detail screen. Startup reads the type, city and
 * title extras, builds the views, then requests the company types; only a successful types
 * response triggers the first list page. Paging state (page, sum, list) is shared by the type
 * filter, the scroll listener and the refresh listener, and each one resets or advances it before
 * calling getProductList. The footer row serves as the loading indicator; it is removed after
 * every list response and re-added on a filter change or refresh.
 */
package com.garnorio.a1b4c7.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.adapter.CompanyListAdapter;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;
import com.garnorio.view.TypeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *产品信息
 */
public class ModelTwelveActivity extends BaseActivity{
	/**
	 * Measured height of listLayout, captured once before the first draw and passed to the type
	 * popup.
	 */
	static int height;	
	
	private PullListView pullListView;// 获取到listview	
	private CompanyListAdapter listAdapter;
	private View footer;
	private Button type_select;
	/**
	 * One-based page number sent with each list request; advanced by scrolling, reset to 1 by a
	 * filter change or refresh.
	 */
	private int page = 1;// 当前页
	private int pageSize = 10;//每页数量
	/**
	 * Set from "amount" by the types response and then overwritten by each list response; paging
	 * stops once list.size() reaches it.
	 */
	private int sum;//总量
	private String  search = "";//查询关键字
	private String typeId = "";// 标题id
	private String cityId = "";
	
	boolean isLastRow = false;
	String title = "";
	boolean hasMeasured = false;// 判断类型弹出层是否获取listLayout控件的高度（防止多次获取）
	int current_pos = 0; //当前标题位置
	private LinearLayout listLayout;
	
	private ArrayList<Map<String, Object>> list;
	private List<Map<String, Object>> listTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode_twelve_list);
		
		// Must run before initView so the header text receives the title extra.
		initData();
		
		initView();
	}
	
	private void initView(){
		listLayout = (LinearLayout)findViewById(R.id.listlayout);
		ImageView ivBack = (ImageView)findViewById(R.id.back_btn);
		ivBack.setVisibility(View.VISIBLE);
		
		ImageView imageButton = (ImageView) findViewById(R.id.image_button);
		imageButton.setVisibility(View.VISIBLE);
		
		TextView  textView = (TextView)findViewById(R.id.head_title);
		textView.setText(title);

		pullListView = (PullListView )findViewById(R.id.plistview);
		
		type_select = (Button) findViewById(R.id.type_select);
		
		// Both lists must exist before queryCompanyTypes, because its callback appends to
		// listTitle and the adapter wraps list directly.
		listTitle = new ArrayList<Map<String,Object>>();
		list = new ArrayList<Map<String,Object>>();

		listAdapter = new CompanyListAdapter(this, list);
		pullListView.setAdapter(listAdapter);
		pullListView.setOnScrollListener(scrollListener);
		pullListView.setOnItemClickListener(listItemClickListener);
		footer = getLayoutInflater().inflate(R.layout.load, null);
		pullListView.addFooterView(footer);
		type_select.setOnClickListener(click);
		
		ViewTreeObserver vto = listLayout.getViewTreeObserver(); 
        // The pre-draw callback fires on every frame; hasMeasured limits the read to the first
        // one, and returning true lets drawing continue.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				if(!hasMeasured){
					height = listLayout.getMeasuredHeight();
					hasMeasured = true;
				}
				return true;
			}
        });
        // queryCompanyTypes returns the same listTitle instance its callback fills, so this
        // assignment keeps that reference.
        listTitle=queryCompanyTypes();
	}
	private void initData(){
		// getStringExtra returns null for a missing extra, replacing the empty-string defaults.
		typeId = getIntent().getStringExtra("typeId");
		cityId = getIntent().getStringExtra("cityId");
		title = getIntent().getStringExtra("title");
		
	}
	private PopupWindow type_popup;
	//加载标题
	private List<Map<String, Object>> queryCompanyTypes() {
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyTypes");
		DataApplication.getApp().getDataFun(this, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String data) {
				try {
					JSONObject json = new JSONObject(data);
					// A missing or non-numeric amount throws here; the catch shows the message,
					// and no list page is requested.
					sum = Integer.parseInt(json.getString("amount"));// 获取总数量
					JSONArray ja = new JSONArray(json.optString("data"));
					
					// Index 0 becomes the unrestricted entry with an empty id, so popup position
					// i+1 corresponds to ja[i] and the default current_pos of 0 selects no filter.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", "");
					map.put("title", "不限");
					
					listTitle.add(map);
					
					for (int i = 0, max = ja.length(); i < max; i++) {
						map = new HashMap<String, Object>();
						map.put("id", ja.optJSONObject(i).optString("id"));
						map.put("title", ja.getJSONObject(i).optString("name"));				
						
						listTitle.add(map);
					}
					
					// The first list page is requested only after the types have parsed
					// successfully.
					getProductList();
				} catch (Exception e) {
					AndroidUtil.Message(ModelTwelveActivity.this, e.getMessage());
				}
			}			

			@Override
			public void onError(String error) {
				AndroidUtil.Message(ModelTwelveActivity.this,
						"数据加载失败");
				pullListView.removeFooterView(footer);
			}
		});

		return listTitle;
	}
	/**
	 * 点击标题触发的点击事件
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.type_select:
					// A new popup is built on each click, with current_pos marking the active type
					// and height sizing it.
					type_popup = new TypeActivity(ModelTwelveActivity.this,listTitle, itemsOnClick,height,current_pos);
					type_popup.showAsDropDown(type_select);
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 监听标题 
	 */
	AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Selecting the unrestricted entry sets typeId to "", clearing the filter.
			typeId = listTitle.get(position).get("id").toString();
			type_select.setText(listTitle.get(position).get("title").toString());
			current_pos = position;
			type_popup.dismiss();
			// Resets paging, restores the loading footer if a previous load removed it, and
			// empties the rows before the filtered first page is requested.
			page = 1;
			if (pullListView.getFooterViewsCount() <= 0) {
				pullListView.addFooterView(footer);
			}
			list.clear();
			listAdapter.notifyDataSetChanged();
			getProductList();
		}
	};
	
	/**
	 * 获取信息列表
	 */
	private void getProductList() {
		RequestParams params = new RequestParams();
		params.put("method", "queryCompanyList");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("queryStr", search);
		params.put("typeId", typeId);
		params.put("cityId", cityId);
		
		DataApplication.getApp().getDataFun(this, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String data) {
				try {
					JSONObject json = new JSONObject(data);
					sum = Integer.parseInt(json.getString("amount"));// 获取总数量
					JSONArray ja = new JSONArray(json.optString("data"));
					// Each row becomes a map with keys id, img, aboutWe and name, which is the
					// shape held in list for the adapter.
					for (int i = 0; i < ja.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", ja.optJSONObject(i).optString("id"));
						map.put("img", ja.getJSONObject(i).optString("img"));
						map.put("aboutWe", 	ja.getJSONObject(i).optString("aboutWe"));
						map.put("name", ja.getJSONObject(i).optString("name"));
	
						list.add(map);
					}
					listAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					AndroidUtil.Message(ModelTwelveActivity.this, e.getMessage());
					
				}finally {
					// The footer is removed after every response, success or failure. Later pages
					// are therefore triggered when the last data row itself becomes visible.
					pullListView.removeFooterView(footer);
				}
			}
			
			@Override
			public void onError(String error) {
				AndroidUtil.Message(ModelTwelveActivity.this,
						"数据加载失败");
				pullListView.removeFooterView(footer);
			}
		});
	}

	/**
	 * 设置pulllistview滚动事件监听
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {				

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// getCount() includes the footer, so scrolling the loading footer into view
				// requests the next page. For example, with 10 rows and a footer, the count is 11
				// and the last visible position must be 10. Once every row reported by "amount"
				// has loaded, no further page is requested.
				if (pullListView.getLastVisiblePosition() == (pullListView.getCount() - 1) && list.size() < sum) {
					page = page + 1;
					
					getProductList();
				}

				// Drops the footer once every row counted by amount has loaded.
				if (list.size() == sum) {
					pullListView.removeFooterView(footer);
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
			// Pull-to-refresh is enabled only while the first item is at the top. A new listener
			// is created on every scroll callback.
			if (firstVisibleItem == 0) {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),true);
			} else {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),false);
			}
		}
	};

	/**
	 * 监听pulllistview下拉事件
	 */
	private class TopOnRefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// A one-second delay in the background; onPostExecute then runs on the UI
						// thread.
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					list.clear();

					page = 1;
					// Removing before adding leaves at most one footer. It is shown only when an
					// earlier response reported rows.
					pullListView.removeFooterView(footer);
					if (sum > 0) {
						pullListView.addFooterView(footer);
					}
					getProductList();
					// Notifies right after clearing so the old rows disappear, then ends the
					// refresh animation without waiting for the request's callback.
					listAdapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
				}

			}.execute();
		}
	}
		
	/**
	 * 监听pulllistview的点击事件
	 */
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			try {
				int   headCount = pullListView.getHeaderViewsCount();
				Intent intent=new Intent(ModelTwelveActivity.this, ModelTwelveDetailActivity.class);
				// Positions count header views first; with one header, position 1 maps to list[0].
				// A tap on the footer indexes past the list, and the empty catch means nothing
				// opens.
				intent.putExtra("id", list.get(position - headCount).get("id").toString());
				startActivity(intent);			
			} catch (Exception e) {
			}
		}		
	};

	/**
	 * 搜索
	 * 
	 * @param v
	 */
	public void doImageView(View v) {
		// Opens QueryActivtity without passing any extras.
		Intent intent = new Intent(this, QueryActivtity.class);
		startActivity(intent);
	} 
}
