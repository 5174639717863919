/*
 * Compares the versionCode in the server's queryVersion answer with the installed one. When the
 * server's is higher, it offers a dialog whose download button opens downloadUrl in whatever app
 * handles that URI. The held context shows the toasts and dialogs, so it must be an activity that
 * is still open when the answer arrives.
 */
package com.garnorio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;

import org.json.JSONObject;

/**
 * 版本更新：向服务器查询最新版本，比当前版本新时提示下载
 */
public class UpdateController {
	private Context context;

	public UpdateController(Context context) {
		this.context = context;
	}

	/**
	 * @param showLatest also say so when this version is the newest
	 */
	public void checkUpdateInfo(final boolean showLatest) {
		RequestParams params = new RequestParams();
		params.put("method", "queryVersion");
		DataApplication.getApp().getDataFun(context, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String data) {
				try {
					JSONObject version = new JSONObject(data).getJSONObject("data");
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// Only a strictly higher code prompts: a server value of 12 against an
					// installed 12 counts as latest and shows at most the showLatest toast.
					if (version.getInt("versionCode") > current) {
						showUpdateDialog(version.getString("versionName"), version.getString("downloadUrl"));
					} else if (showLatest) {
						AndroidUtil.Message(context, "已是最新版本");
					}
				} catch (Exception e) {
					// Parse errors, missing keys and package lookup failures are only logged and
					// never shown, even when showLatest is set.
					AndroidUtil.Log(e);
				}
			}

			@Override
			public void onError(String msg) {
				// A failed request stays silent unless showLatest is set.
				if (showLatest) {
					AndroidUtil.Message(context, "检查更新失败");
				}
			}
		});
	}

	private void showUpdateDialog(String versionName, final String downloadUrl) {
		new AlertDialog.Builder(context).setTitle("版本更新")
				.setMessage("发现新版本 " + versionName + "，是否下载？\n" + downloadUrl)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
