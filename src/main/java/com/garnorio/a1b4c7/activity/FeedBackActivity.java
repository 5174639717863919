/*
 * Collects feedback text and a contact from two input fields and posts them, together with the
 * logged-in user's id, as a feedbackinfo request. A submit tap is refused with a message when the
 * text is empty. Otherwise a progress dialog is shown and feedBackSubmit sends the request, and
 * the callback closes the dialog on both success and error.
 */
package com.garnorio.a1b4c7.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

/*
 * 建议反馈处理类
 * */
public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener {
	EditText fb_content, fb_phone;
	Button fb_btn;
	/*
	 * 加载时，提示框
	 */
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
	}

	private void initView() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getString(R.string.m_feekback_home));
		((ImageView) findViewById(R.id.back_btn)).setVisibility(View.VISIBLE);
		fb_content = (EditText) findViewById(R.id.fb_content);
		fb_phone = (EditText) findViewById(R.id.fb_phone);
		fb_btn = (Button) findViewById(R.id.fb_btn);
		fb_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fb_btn:
			String contents = fb_content.getText().toString();
			String phone = fb_phone.getText().toString();
			String hold = getString(R.string.feedback_submit_load);
			// Only the content is required; an empty phone field is still sent as contactway.
			if ("".equals(contents)) {
				AndroidUtil.Message(this, "请输入反馈内容!");
			} else {
				// A new dialog is made on each submit; pd is the one the callbacks below cancel.
				pd = new ProgressDialog(this);
				pd.setMessage(hold);
				pd.show();
				feedBackSubmit(contents, phone);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Expects two values in this order: the feedback text, then the contact.
	 */
	private void feedBackSubmit(String... params) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("method", "feedbackinfo");
		requestParams.put("content", params[0]);
		// The submitter's id comes from the user object held by DataApplication.getUser_2().
		requestParams.put("fmemberId", DataApplication.getUser_2()
				.getUserId());
		requestParams.put("contactway", params[1]);
		DataApplication.getApp().PostData(this, requestParams,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String result) {
						// The reply body is not parsed; any response reaching onBack is shown as
						// success, and the finally block cancels the dialog even if showing the
						// message throws.
						try {
							AndroidUtil.DialogShow(
									FeedBackActivity.this, "提交成功,感谢您的反馈!");
						} catch (Exception e) {
							AndroidUtil.Message(FeedBackActivity.this,
									e.getMessage());
						} finally {
							pd.cancel();
						}
					}

					@Override
					public void onError(String erroeCode) {
						// The dialog is cancelled before the failure message appears.
						pd.cancel();
						AndroidUtil.Message(FeedBackActivity.this, "提交失败!");
					}
				});
	}

}
