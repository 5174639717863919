/*
 * Shows a loading dialog, asks the server for a rating address with a queryScoreAddress request,
 * and loads the returned URL into the WebView. The callback closes the dialog on every outcome and
 * shows a message when the request fails or the reply cannot be read.
 */
package com.garnorio.a1b4c7.activity;

import android.app.ProgressDialog;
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

import org.json.JSONObject;

/*
 * 给我好评
 * */
public class GiveMarkActivity extends BaseActivity {
	private WebView content;

	/**
	 * 获取等待框
	 */
	private ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_mark);

		initView();
	}

	private void initView() {
		content = (WebView) findViewById(R.id.a_content);

		// Shown before the request is sent; every callback path below cancels it.
		dialog = new ProgressDialog(this);
		dialog.setMessage(getStr(R.string.loading));
		dialog.show();

		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getStr(R.string.m_remark_home));
		((ImageView) findViewById(R.id.back_btn))
				.setVisibility(View.VISIBLE);

		GiveMarkFun();
	}

	private void GiveMarkFun() {// 给我好评
		RequestParams params = new RequestParams();
		params.put("method", "queryScoreAddress");
		params.put("typeVer", "1");
		DataApplication.getApp().getDataFun(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String result) {
						try {
							// The "data" field's value is itself JSON text, so it is read as a
							// string and parsed again to reach "scoreaddress".
							JSONObject userJson = new JSONObject(result);
							JSONObject rootJson = new JSONObject(
									userJson.getString("data"));
							content.getSettings()
									.setJavaScriptEnabled(true);
							// A plain WebViewClient makes links on the loaded page open inside
							// this WebView.
							content.setWebViewClient(new WebViewClient());
							content.getSettings().setDefaultTextEncodingName(
									"UTF-8");
							String data = rootJson
									.getString("scoreaddress");
							// A failure in loadUrl is only logged, so the dialog is still
							// cancelled and no message is shown.
							try {
								content.loadUrl(data);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.cancel();
						} catch (Exception e) {
							dialog.cancel();
							AndroidUtil.Message(GiveMarkActivity.this,
									e.getMessage());
						}
					}

					@Override
					public void onError(String erroeCode) {
						dialog.cancel();
						AndroidUtil.Message(GiveMarkActivity.this, "数据加载失败");
					}

				});
	}
}
