/*
 * Shows a paged, searchable list of articles under a horizontal strip of article categories. On
 * creation it reads typeId, cityId and title from the launching intent, fetches the categories,
 * selects the first one and then fetches page 1 of its articles. Choosing a category, editing or
 * submitting the search text, and pull-to-refresh each reset page and count, clear list and
 * request page 1 again, while scrolling to rest at the bottom requests the next page and appends
 * its rows. These paths share page, count, sum, search and typeId, and tapping a row opens
 * ModelElevenDetailActivity for that article.
 */
package com.garnorio.a1b4c7.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.adapter.ConsultantListAdapter;
import com.garnorio.adapter.TitleAdapter;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.HorizontalListView;
import com.garnorio.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelElevenActivity extends BaseActivity {
	
	private PullListView pullListView;
	private HorizontalListView hListView;
	private EditText searchInfo;
	private ImageView searchGo;
	private TitleAdapter titleAdapter;
	private ConsultantListAdapter listAdapter;
	/**
	 * list holds one map per article row (id, img, pubdate, title) and listTitle one map per
	 * category (title, id); the adapters are built over these same objects, so they must be
	 * changed in place and then notified, never replaced.
	 */
	private List<Map<String, Object>> list,listTitle;
	/**
	 * sum is the "amount" field of whichever reply, category or article, was parsed last; paging
	 * and footer decisions compare it with pageSize and count.
	 */
	private int page = 1,pageSize = 10,sum;
	private String search = "";
	/**
	 * Set by onScroll when the last row is visible and consumed by onScrollStateChanged when
	 * scrolling stops.
	 */
	boolean isLastRow = false;
	/**
	 * Number of items treated as loaded so far when deciding whether to fetch another page. It
	 * restarts at 0 wherever page restarts at 1.
	 */
	private int count = 0;
	/**
	 * Number of the latest article list request; a reply to an earlier one is dropped.
	 */
	private int request = 0;
	/**
	 * Category id sent with every article request; it is replaced after the categories load and on
	 * each category tap.
	 */
	private String typeId = "";
	private String cityId = "";
	private String title = "";
	private View search_layout;
	private View footer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult);
		// initData must run first because initView puts title into the header.
		this.initData();
		this.initView();
	}
	
	private void initData(){
		this.typeId = this.getIntent().getStringExtra("typeId");
		this.cityId = this.getIntent().getStringExtra("cityId");
		this.title = this.getIntent().getStringExtra("title");
	}
	
	private void initView(){
		TextView tvTitle = (TextView) findViewById(R.id.head_title);
		tvTitle.setText(this.title);
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		
		pullListView = (PullListView) findViewById(R.id.plistview);
		
		hListView = (HorizontalListView)findViewById(R.id.hlistview);
		
		search_layout = getLayoutInflater().inflate(R.layout.search_edit, null);
		pullListView.addHeaderView(search_layout);
		
		searchInfo = (EditText) findViewById(R.id.search_et);
		searchGo = (ImageView) findViewById(R.id.search_iv);
		
		searchInfo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 // Every edit, including deleting all text, restarts the list, so an empty field
				 // queries with an empty queryStr; only the search button refuses empty input.
				 search = searchInfo.getText().toString();
				 searchlist();
			}
		});
		
		searchGo.setOnClickListener(click);
		
		// The footer acts as a loading row; each accepted reply and each error removes it, and the
		// reset paths add it back before a new first page.
		footer = getLayoutInflater().inflate(R.layout.load, null);
		pullListView.addFooterView(footer);
		
		// Both lists exist before the adapters are built over them, so later adds and clears show
		// up after notifyDataSetChanged.
		listTitle = new ArrayList<Map<String, Object>>();
		list = new ArrayList<Map<String, Object>>();
		
		titleAdapter = new TitleAdapter(ModelElevenActivity.this, listTitle);
		listAdapter = new ConsultantListAdapter(ModelElevenActivity.this, list);
		
		pullListView.setAdapter(listAdapter);
		hListView.setAdapter(titleAdapter);
		hListView.setOnItemClickListener(itemClickListener);
		pullListView.setOnScrollListener(scrollListener);
		pullListView.setOnItemClickListener(listItemClickListener);
		
		// The first article request is made from the category reply, once typeId is known.
		queryArticleTypes();
	}
	
	/**
	 * Restarts the list from page 1 with the current search text, after the caller has set search.
	 */
	private void searchlist(){
		pullListView.removeFooterView(footer);
    	list.clear();
    	listAdapter.notifyDataSetChanged();
    	page = 1;
    	count = 0;
    	// The footer is put back only when the last known total fits in one page; for example with
    	// sum 25 and pageSize 10 it stays removed while page 1 loads.
    	if(sum > pageSize){
    		
    	}else{
    		pullListView.addFooterView(footer);
    	}
    	queryArticleList();
	}
	
	//搜索点击监听
	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    if(v.getId() == R.id.search_iv){
		    	search = searchInfo.getText().toString();
		    	// An empty field only refocuses it and shows a toast; no request is made.
		    	if(search == null || "".equals(search)){
		    		searchInfo.requestFocus();
		    		toast("请输入查询内容");
		    	}else{
		    		searchlist();
		    	}
		    	
		    }
		}
	};
	
	//导航点击监听
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Marks the tapped category before the new list is loaded so the strip highlights it.
			titleAdapter.setSelectItem(position);
			titleAdapter.notifyDataSetChanged();
			
			page = 1;
			count = 0;
			
			// The footer is added only when none is attached, so repeated taps never stack a
			// second footer.
			if(pullListView.getFooterViewsCount() > 0){
			}else{
				pullListView.addFooterView(footer);
			}
			
			// The id comes from the map filled by queryArticleTypes for this position.
			typeId = listTitle.get(position).get("id").toString();
			
			list.clear();
			listAdapter.notifyDataSetChanged();
			queryArticleList();
		}
	};
	
	//列表滚动监听
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// count runs to the number of rows that will exist once the requested page
				// arrives. With sum 25 and pageSize 10, the first rest gives page 2 and count
				// 0→10→20, the next gives page 3 and count 30, and the one after that finds 25 <
				// 30 and removes the footer.
				if(sum > pageSize && sum > count){
					
					page += 1;
					if(count == 0){
						count = pageSize;
	                }
					count += pageSize;
					
					// The rows arrive later in the reply callback, which notifies the adapter
					// again; this call only refreshes what is already in list.
					queryArticleList();
					listAdapter.notifyDataSetChanged();
					
				}else if(sum < count){
					pullListView.removeFooterView(footer);
				}
				// Cleared so the same rest cannot request twice; onScroll arms it again at the
				// bottom.
				isLastRow = false;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The last row in view arms paging for the next time the list comes to rest.
			isLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
			// Pull-to-refresh is enabled only while the first row is at the top, and a fresh
			// listener is set on every scroll callback.
			if (firstVisibleItem == 0) {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(), true);
			} else {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(), false);
			}
			
		}
	};
	
	//列表点击
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Adapter positions count the search header, so the header count is subtracted to
				// index list; with one header, position 1 maps to list.get(0). Taps on the header
				// or footer give an index outside list and end in the catch, so nothing opens.
				int size = pullListView.getHeaderViewsCount();
				Intent intent = new Intent(ModelElevenActivity.this, ModelElevenDetailActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("id", list.get(position-size).get("id").toString());
				intent.putExtra("name", list.get(position-size).get("title").toString());
				// The category name comes from whichever category is currently selected in the
				// strip.
				intent.putExtra("typeName", listTitle.get(titleAdapter.getSelectItem()).get("title").toString());
				
				ModelElevenActivity.this.startActivity(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	// 下拉刷新监听器
	private class TopOnRefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Waits one second off the main thread; onPostExecute then runs on the UI thread to
			// reset paging and reload page 1.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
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
					count = 0;
					pullListView.removeFooterView(footer);
					// The footer is restored only when the last known total shows there is
					// something to load.
					if(sum > 0){
						pullListView.addFooterView(footer);
					}
					queryArticleList();
					listAdapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
				}
			}.execute();
		}
	}
	
	private void queryArticleTypes(){
		RequestParams params = new RequestParams();
		params.put("method","queryArticleTypes");
		DataApplication.getApp().getDataFun(this, params, new AndroidCallBack.HttpCallback() {
            @Override
            public void onBack(String json) {
            	try {
					JSONObject object = new JSONObject(json);
					// A missing or non-numeric amount throws here, so no categories are added, the
					// catch shows the message and finally still removes the footer.
					sum = Integer.parseInt(object.getString("amount"));
					JSONArray rootJson = new JSONArray(object.optString("data"));
					for(int i = 0;i<rootJson.length();i++){
	            		Map<String, Object> map = new HashMap<String, Object>();
	            		
	            		JSONObject data = rootJson.optJSONObject(i);
	            		map.put("title", data.optString("ac_categoryName"));
	            		map.put("id", rootJson.getJSONObject(i).optString("ac_id"));
	            		listTitle.add(map);
	            	}
					
					titleAdapter.notifyDataSetChanged();
					// The first category is selected and used as typeId; an empty data array makes
					// get(0) throw, so no article request follows.
					titleAdapter.setSelectItem(0);
					titleAdapter.notifyDataSetChanged();
					typeId = (String) listTitle.get(0).get("id");
					queryArticleList();
					
				} catch (Exception e) {
					AndroidUtil.Message(ModelElevenActivity.this, e.getMessage());
				}
            	finally{
            		pullListView.removeFooterView(footer);
            	}
            }

            @Override
            public void onError(String msg) {
            	AndroidUtil.Message(ModelElevenActivity.this, "数据加载失败");
            	pullListView.removeFooterView(footer);
            }
        });
	}
	
	private void queryArticleList(){
		RequestParams params = new RequestParams();
		params.put("method","queryArticleList");
		params.put("page", page+"");
		params.put("pageSize", pageSize+"");
		params.put("queryStr", search);
		params.put("typeId", typeId);
        params.put("cityId", cityId);
        // Numbering happens before the call, so any request made after this one invalidates its
        // reply.
        final int sent = ++request;
		DataApplication.getApp().getDataFun(this, params, new AndroidCallBack.HttpCallback() {
            @Override
            public void onBack(String json) {
            	if (sent != request) {
            		// A dropped reply leaves the list and the footer exactly as the newer request
            		// set them.
            		return;
            	}
            	try {
					JSONObject object = new JSONObject(json);
					// Each accepted reply refreshes sum, so the next scroll decision uses the
					// newest total.
					sum = Integer.parseInt(object.getString("amount"));
					JSONArray rootJson = new JSONArray(object.optString("data"));
					// Rows are appended, so callers must clear list to start from page 1. A reply
					// to a request that a later one replaced never gets here.
					for(int i = 0;i<rootJson.length();i++){
	            		Map<String, Object> map = new HashMap<String, Object>();
	            		
	            		JSONObject data = rootJson.optJSONObject(i);
	            		map.put("id", data.optString("a_id"));
	            		map.put("img", rootJson.getJSONObject(i).optString("a_titleImagePath"));
	            		map.put("pubdate", rootJson.getJSONObject(i).optString("a_pubdate"));
	            		map.put("title", rootJson.getJSONObject(i).optString("a_title"));
	            		list.add(map);
	            	}
					listAdapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					AndroidUtil.Message(ModelElevenActivity.this, e.getMessage());
				}
            	finally{
            		pullListView.removeFooterView(footer);
            	}
            }

            @Override
            public void onError(String msg) {
            	AndroidUtil.Message(ModelElevenActivity.this, "数据加载失败");
            	pullListView.removeFooterView(footer);
            }
        });
	}
	
}
