/*
 * Loads one article's HTML by the id from the launching intent and shows it in a WebView, and lets
 * the user collect or uncollect the article in a local SQLite store or share it. onStart opens the
 * database and shows the collected icon when a stored row under typeId has this objectId; onStop
 * closes it, so collect() works on the handle opened by the latest onStart. Collected rows sit
 * under a group row for typeId, which collect() creates on first use and deletes once the last
 * item of the type is removed.
 */
package com.garnorio.a1b4c7.activity;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.business.CollectModel;
import com.garnorio.database.DbDatabaseHelper;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.CollectUtil;
import com.garnorio.util.LocationInfo;
import com.garnorio.util.ThreeShareUtil;

import java.util.List;

public class ModelElevenDetailActivity extends BaseActivity {
	
	private WebView content;
	private String objectId;
	private String name;
    private ImageView collectImage,ivShare;
    private DbDatabaseHelper helper;
    private SQLiteDatabase db;
	private ProgressDialog dialog = null;
	/**
	 * Fixed type key and name under which every article shown here is grouped in the collection
	 * tables.
	 */
	private String typeId = "4";
	private String typeName = "资讯";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_detail);
		this.initData();
		this.initView();
	}
	
	private void initData(){
		this.objectId = this.getIntent().getStringExtra("id");
		this.name = this.getIntent().getStringExtra("name");
	}
	
	private void initView(){
		TextView title = (TextView) findViewById(R.id.head_title);
	    ivShare = (ImageView) findViewById(R.id.share);
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
        collectImage = (ImageView) findViewById(R.id.collect);
        content = (WebView) findViewById(R.id.a_content);
        collectImage.setOnClickListener(click);
        ivShare.setOnClickListener(click);
        
        // The dialog is cancelled when the article reply has been handed to the WebView.
        dialog = new ProgressDialog(this);
        dialog.setMessage(this.getStr(R.string.loading));
        
		title.setText(this.getStr(R.string.h_consult_detail_home));
		
		// The request starts before onStart opens the database; the reply only touches the WebView
		// and the dialog.
		queryStoreInfo(objectId);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ShareSDK.initSDK(this);
		helper = new DbDatabaseHelper(this);
		// A new helper and handle are made on every start and closed in onStop.
		db = helper.getReadableDatabase();
		List<CollectModel> list2 = CollectUtil.queryContentInfo(db, typeId);
		if(list2.size() > 0){
			for(int i = 0;i<list2.size();i++){
				// Every stored row is checked, and any match switches the icon to the collected
				// image; no match leaves it as the layout set it.
				if(objectId.equals(list2.get(i).getObjectId())){
					collectImage.setImageResource(R.drawable.xx_ysc);
				}
			}
		}
	}
	
	private void queryStoreInfo(String objectId){
		RequestParams params = new RequestParams();
		params.put("method","queryArticleDetail");
		params.put("isPage", "1");
		params.put("objectId", objectId);
		DataApplication.getApp().getHtmlDataFun(this, params, new AndroidCallBack.HttpCallback() {
            @Override
            public void onBack(String data) {
            	try {
            		
            		// Settings are applied before loading so the page is rendered with JavaScript,
            		// zoom and UTF-8 decoding.
            		content.getSettings().setJavaScriptEnabled(true);
            		content.setWebViewClient(new WebViewClient());
        	    	content.getSettings().setDefaultTextEncodingName("UTF-8");
        	    	String mimeType = "text/html";
        	    	String encoding = "UTF-8";
        	    	
        	    	WebSettings mWebSettings = content.getSettings();
        	        mWebSettings.setBuiltInZoomControls(true);
        	        mWebSettings.setSupportZoom(true);
        	    	 
        	        try {
        	        	// The reply string is the whole HTML document; null base and history URLs
        	        	// mean relative links have no site to resolve against.
        	        	content.loadDataWithBaseURL(null,data,mimeType,encoding,null);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        	        
        	        // Reached even when loading throws, because that exception is caught just
        	        // above.
        	        dialog.cancel();
            	} catch (Exception e) {
        				AndroidUtil.Message(ModelElevenDetailActivity.this, e.getMessage());
        			} 
            }

            @Override
            public void onError(String msg) {
            	AndroidUtil.Message(ModelElevenDetailActivity.this, "数据加载失败");
            }
        });
	}
	
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.collect:
				collect();
				break;
			case R.id.share:
				// The shared text joins the article name, the app name and the share URL of the
				// current user, and the current location is passed along.
				ThreeShareUtil.shareContent(ModelElevenDetailActivity.this,name+", "+"详情见"+getStr(R.string.app_name)+"客户端："+DataApplication.getUser_2().getShareUrl(),LocationInfo.getlatlng(ModelElevenDetailActivity.this),null);
				break;
			default:
				break;
			}
		}
	};
	
	//收藏
	private void collect(){
		// The group row for typeId is created first, since content rows are grouped under it.
		List<CollectModel> list1 = CollectUtil.queryGroupInfo(db, typeId);
		if(list1.size() == 0){
			CollectModel group = new CollectModel();
			group.setTypeId(typeId);
			group.setTypeName(typeName);
			CollectUtil.addGroupInfo(db, group);
		}
		
		List<CollectModel> list2 = CollectUtil.queryContentInfo(db, typeId);
		CollectModel content = new CollectModel();
		// With no items for this type yet, the article is simply added as collected.
		if(list2.size() == 0){
			content.setTypeId(typeId);
			content.setObjectId(objectId);
			content.setObjectName(name);
			CollectUtil.addContentInfo(db, content);
			collectImage.setImageResource(R.drawable.xx_ysc);
			toast("收藏成功!");
		}else if(list2.size() > 0 ){
			// If this article is already stored, its row is removed and, when none remain for the
			// type, the group row too; for example, with A and B collected, uncollecting B leaves
			// the group for A.
			for(int i = 0;i<list2.size();i++){
				if(objectId.equals(list2.get(i).getObjectId())){
					CollectUtil.deleteInfoById(db, "tab_c_content", list2.get(i).getId());
					collectImage.setImageResource(R.drawable.xx_sc);
					if(CollectUtil.queryContentInfo(db, typeId).size() == 0){
						for(int j =0;j<list1.size();j++){
							if(typeId.equals(list1.get(j).getTypeId())){
								CollectUtil.deleteInfoById(db, "tab_c_group", list1.get(j).getId());
							}
						}
					}
					
					toast("取消收藏成功!");
					return;
				}
			}
			// No stored row matched this article, so it is added alongside the others.
			content.setTypeId(typeId);
			content.setObjectId(objectId);
			content.setObjectName(name);
			CollectUtil.addContentInfo(db, content);
			collectImage.setImageResource(R.drawable.xx_ysc);
			toast("收藏成功!");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the handle opened in onStart; collect() after this point would use a closed
		// database.
		db.close();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the initSDK call made in onStart.
		ShareSDK.stopSDK(this);
	}
}
