/*
 * Shows one ad: the intent extras "title" and "url" fill the header and a WebView, reusing the
 * give_mark layout of the detail screens.
 */
package com.garnorio.a1b4c7.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.a1b4c7.R;
import com.garnorio.base.BaseActivity;

/**
 * 广告页：显示广告标题，在 WebView 中打开广告地址
 */
public class AdDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_mark);
		((TextView) findViewById(R.id.head_title)).setText(getIntent().getStringExtra("title"));
		((ImageView) findViewById(R.id.back_btn)).setVisibility(View.VISIBLE);
		WebView content = (WebView) findViewById(R.id.a_content);
		// Setting a WebViewClient keeps pages the user follows inside this WebView instead of
		// handing them to another app.
		content.setWebViewClient(new WebViewClient());
		content.loadUrl(getIntent().getStringExtra("url"));
	}
}
