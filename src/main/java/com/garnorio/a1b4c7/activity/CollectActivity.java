/*
 * Shows the user's saved favorites from the local SQLite database as an expandable list, with one
 * group per type id and that type's entries as its children, and opens a detail screen when an
 * entry is tapped. The database is opened in onStart and closed in onStop. Between those calls,
 * onResume rebuilds groupList and childList from it, so the list is reloaded each time the screen
 * returns. childList is indexed in step with groupList, and the child click listener reads it by
 * the same positions to choose the detail activity from the entry's type id.
 */
package com.garnorio.a1b4c7.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.a1b4c7.R;
import com.garnorio.adapter.MyExpandableListAdapter;
import com.garnorio.base.BaseActivity;
import com.garnorio.business.CollectModel;
import com.garnorio.database.DbDatabaseHelper;
import com.garnorio.util.CollectUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity{

	/**
	 * Created in onStart; db is its readable database and is closed again in onStop, so queries
	 * through it belong between those two callbacks.
	 */
	private DbDatabaseHelper helper;
	private SQLiteDatabase db;
	
	/**
	 * Group headers from CollectUtil.queryGroupAllInfo; position i here matches position i of
	 * childList and the groupPosition the listeners receive.
	 */
	private List<CollectModel> groupList;
	/**
	 * Holds one entry per group, in the same order; a group whose type id is not "1" to "4" gets a
	 * null entry so the positions stay aligned.
	 */
	private List<List<CollectModel>> childList;
	private MyExpandableListAdapter adapter;
	
	private ExpandableListView expandableListView;
	
	// 返回按钮
	private ImageView backImage;
	// 标题
	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		initView();
	}
	
	private void initView(){
		
		backImage = (ImageView) findViewById(R.id.back_btn);
		backImage.setVisibility(View.VISIBLE);
		
		tvTitle = (TextView) findViewById(R.id.head_title);
		tvTitle.setText("我的收藏");
		
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelist);
		expandableListView.setOnGroupClickListener(groupClickListener);
		expandableListView.setOnChildClickListener(childClickListener);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();
		// A new helper is made on each start because onStop closes db.
		helper = new DbDatabaseHelper(this);
		db = helper.getReadableDatabase();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume always follows onStart, so db is open here.
		groupList = CollectUtil.queryGroupAllInfo(db);
		childList = new ArrayList<List<CollectModel>>();
		
		for(int i=0; i<groupList.size(); i++){
			List<CollectModel> list = null;
			String typeId = groupList.get(i).getTypeId();
			// Type ids "1" to "4" each copy the rows that queryContentInfo returns for that type
			// into a fresh list; the four branches do the same work.
			if("1".equals(groupList.get(i).getTypeId())){
				list = new ArrayList<CollectModel>();
				List<CollectModel> listtemp = CollectUtil.queryContentInfo(db, typeId);
				for(int j=0; j<listtemp.size(); j++){
					list.add(listtemp.get(j));
				}
			}else if("2".equals(groupList.get(i).getTypeId())){
				list = new ArrayList<CollectModel>();
				List<CollectModel> listtemp = CollectUtil.queryContentInfo(db, typeId);
				for(int j=0; j<listtemp.size(); j++){
					list.add(listtemp.get(j));
				}
			}else if("3".equals(groupList.get(i).getTypeId())){
				list = new ArrayList<CollectModel>();
				List<CollectModel> listtemp = CollectUtil.queryContentInfo(db, typeId);
				for(int j=0; j<listtemp.size(); j++){
					list.add(listtemp.get(j));
				}
			}else if("4".equals(groupList.get(i).getTypeId())){
				list = new ArrayList<CollectModel>();
				List<CollectModel> listtemp = CollectUtil.queryContentInfo(db, typeId);
				for(int j=0; j<listtemp.size(); j++){
					list.add(listtemp.get(j));
				}
			}
			// Added even when null, so childList.get(i) still belongs to groupList.get(i).
			childList.add(list);
		}
		
		// A new adapter replaces the previous one on every resume.
		adapter = new MyExpandableListAdapter(this,groupList,childList);
		expandableListView.setAdapter(adapter);
		// Read while every group of the fresh adapter is still collapsed, so it equals the number
		// of groups; with three groups, groups 0, 1 and 2 are expanded.
		int groupCount = expandableListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}
	}
	
	
	@Override
	public void doBack(View view) {
		finish();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the open in onStart, so each visible period of the screen has its own
		// database handle.
		db.close();
	}

	// 二级列表分组点击
	ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning true marks the click as handled, so tapping a header does not collapse the
			// groups that onResume expanded.
			return true;
		}
	};

	// 二级列表子选项
	ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// The entry's type id picks the detail screen: "1" and "4" each have their own
			// activity, while "2" and "3" share one and pass the type along as the typeId extra;
			// any other type opens nothing.
			if ("1".equals(childList.get(groupPosition).get(childPosition).getTypeId().toString())) {
				String cid = childList.get(groupPosition).get(childPosition).getObjectId().toString();
				Intent intent = new Intent(CollectActivity.this, ModelNineDetailActivity.class);
				intent.putExtra("id", cid);
				startActivity(intent);
			} else if ("2".equals(childList.get(groupPosition).get(childPosition).getTypeId().toString())) {
				String cid = childList.get(groupPosition).get(childPosition).getObjectId().toString();
				Intent intent = new Intent(CollectActivity.this, ModelNineDetailProductActivity.class);
				intent.putExtra("id", cid);
				intent.putExtra("typeId", "2");
				startActivity(intent);
			} else if ("3".equals(childList.get(groupPosition).get(childPosition).getTypeId().toString())) {
				String cid = childList.get(groupPosition).get(childPosition).getObjectId().toString();
				Intent intent = new Intent(CollectActivity.this, ModelNineDetailProductActivity.class);
				intent.putExtra("id", cid);
				intent.putExtra("typeId", "3");
				startActivity(intent);
			} else if ("4".equals(childList.get(groupPosition).get(childPosition).getTypeId().toString())) {
				String cid = childList.get(groupPosition).get(childPosition).getObjectId().toString();
				Intent intent = new Intent(CollectActivity.this, ModelElevenDetailActivity.class);
				intent.putExtra("id", cid);
				startActivity(intent);
			}
			// False is returned on every path, including when no screen was started.
			return false;
		}
	};
}
