package com.garnorio;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.android.asynchttp.RequestParams;
import com.garnorio.a1b4c7.R;
import com.garnorio.util.AndroidCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The application: the current user, the home units and the requests to the server, whose
 * address is the server_address setting. Every answer comes back on the UI thread.
 */
public class DataApplication extends Application {
	private static DataApplication app;
	private static User user;
	private final AsyncHttpClient client = new AsyncHttpClient();

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static DataApplication getApp() {
		return app;
	}

	public static void setUser(User user) {
		DataApplication.user = user;
	}

	/**
	 * The saved user, or an empty one when nobody is saved.
	 */
	public static User getUser_2() {
		return user != null ? user : new User("", "", "", "", "", "", "", "", "", "");
	}

	/**
	 * The units of one part of the home page, each a map keyed by the names in activity_info:
	 * name, part, activity (class name) and image.
	 */
	public List<Map<String, Object>> getUnitList(int part, Context context) {
		Resources res = context.getResources();
		String[] keys = res.getStringArray(R.array.activity_info);
		String[] names = res.getStringArray(R.array.unit_name);
		int[] parts = res.getIntArray(R.array.unit_part);
		String[] activitys = res.getStringArray(R.array.unit_activity);
		TypedArray images = res.obtainTypedArray(R.array.unit_image);
		List<Map<String, Object>> units = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			if (parts[i] == part) {
				Map<String, Object> unit = new HashMap<String, Object>();
				unit.put(keys[0], names[i]);
				unit.put(keys[1], parts[i]);
				unit.put(keys[2], activitys[i]);
				unit.put(keys[3], images.getDrawable(i));
				units.add(unit);
			}
		}
		images.recycle();
		return units;
	}

	public void getDataFun(Context context, RequestParams params, AndroidCallBack.HttpCallback callback) {
		send(context, false, params, callback);
	}

	public void PostData(Context context, RequestParams params, AndroidCallBack.HttpCallback callback) {
		send(context, true, params, callback);
	}

	/**
	 * The answer as it comes, such as an HTML page.
	 */
	public void getHtmlDataFun(Context context, RequestParams params, AndroidCallBack.HttpCallback callback) {
		send(context, false, params, callback);
	}

	/**
	 * The ads of the answer's data, as maps of title, titleimg, linkaddress and description.
	 */
	public void getHomeAdImage(Context context, RequestParams params,
			final AndroidCallBack.TwoHandleCallback callback) {
		send(context, false, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String data) {
				List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
				try {
					JSONArray array = new JSONObject(data).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject ad = array.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						for (String key : new String[] { "title", "titleimg", "linkaddress", "description" }) {
							map.put(key, ad.optString(key));
						}
						ads.add(map);
					}
				} catch (Exception e) {
					callback.onExcpetion(e.getMessage());
					return;
				}
				callback.onOneHandle(ads);
			}

			@Override
			public void onError(String msg) {
				callback.onExcpetion(msg);
			}
		});
	}

	private void send(Context context, boolean post, RequestParams params,
			final AndroidCallBack.HttpCallback callback) {
		String url = context.getString(R.string.server_address);
		TextHttpResponseHandler handler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callback.onBack(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callback.onError(statusCode > 0 ? "HTTP " + statusCode : String.valueOf(throwable));
			}
		};
		if (post) {
			client.post(context, url, params, handler);
		} else {
			client.get(context, url, params, handler);
		}
	}
}
