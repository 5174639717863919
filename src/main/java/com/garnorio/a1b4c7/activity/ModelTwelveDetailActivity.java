/*
 * Fetches one company's detail page as HTML and shows it. The header title comes from titleId, and
 * the request uses the server method named in method, with isPage=1 and the intent's id as
 * objectId. The answer text is loaded straight into the WebView. Subclasses assign method and
 * titleId in their constructors, which run before onCreate reads them.
 */
package com.garnorio.a1b4c7.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

/**
 * 企业详情：按 id 向服务器取详情页 HTML，显示在 WebView 中
 */
public class ModelTwelveDetailActivity extends BaseActivity {
	/**
	 * Protected and non-final so a subclass such as ModelNineDetailActivity can replace it in its
	 * constructor.
	 */
	protected String method = "queryCompanyDetail";
	protected int titleId = R.string.h_company_detail_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_mark);
		((TextView) findViewById(R.id.head_title)).setText(getStr(titleId));
		((ImageView) findViewById(R.id.back_btn)).setVisibility(View.VISIBLE);
		// final so the callback below can load the answer into it.
		final WebView content = (WebView) findViewById(R.id.a_content);
		content.setWebViewClient(new WebViewClient());

		RequestParams params = new RequestParams();
		params.put("method", method);
		params.put("isPage", "1");
		params.put("objectId", getIntent().getStringExtra("id"));
		DataApplication.getApp().getHtmlDataFun(this, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String data) {
				// With a null base URL, relative links and images in the returned HTML have
				// nothing to resolve against.
				content.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			}

			@Override
			public void onError(String msg) {
				AndroidUtil.Message(ModelTwelveDetailActivity.this, "数据加载失败");
			}
		});
	}
}
