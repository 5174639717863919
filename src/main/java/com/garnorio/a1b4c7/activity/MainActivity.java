/*
 * Hosts the app's main tab screen. Each tab is built from parallel resource arrays of names, icons
 * and activity class paths, and a radio group at the bottom switches between tabs. initData loads
 * those arrays, restores a saved login into DataApplication when auto-login is set, creates the
 * tabs and starts an update check. The back key asks for confirmation before the process exits,
 * and the icon array is recycled in onDestroy.
 */
package com.garnorio.a1b4c7.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.garnorio.DataApplication;
import com.garnorio.User;
import com.garnorio.a1b4c7.R;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.UpdateController;
import com.garnorio.util.UserSharedPreferences;

import java.util.List;

public class MainActivity extends TabActivity {

	private TypedArray icons;
	private String[] tabNames;
	/**
	 * Full class paths, turned into intentList by AndroidUtil.getIntentList; index i of tabNames,
	 * icons and intentList describes the same tab.
	 */
	private String[] tabActivitys;
	// 活动List实体
	private List<Intent> intentList;
	// 底部按钮
	private RadioGroup mRadioGroup;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initData();
	}

	private void initData() {
		icons = getResources().obtainTypedArray(R.array.main_tab_icon);
		tabNames = getResources().getStringArray(R.array.main_tab_name);
		tabActivitys = getResources()
				.getStringArray(R.array.main_tab_activity);// 存储活动的全路径
		intentList = AndroidUtil.getIntentList(MainActivity.this,
				tabActivitys);
		// The saved user is restored before any tab is added.
		readConfig();
		initTab();
		UpdateController autoUp = new UpdateController(this);
		autoUp.checkUpdateInfo(false);
	}

	/*
	 * 读取用户信息
	 */
	private void readConfig() {
		SharedPreferences sps = UserSharedPreferences.initConfig(this);
		Boolean haveLand = sps.getBoolean("autoLand", false);
		// Only userName, othername, userId and type are stored; the remaining User fields are
		// filled with empty strings.
		if (haveLand) {
			DataApplication.setUser(new User(sps.getString("userName", ""),
					sps.getString("othername", ""), sps.getString("userId",
							""), "", sps.getString("type", ""), "", "", "", "",
					""));
		}
	}

	private void initTab() {
		final TabHost tabHost = getTabHost();
		for (int i = 0; i < tabNames.length; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames[i]);
			tabSpec.setIndicator(tabNames[i]);
			if (i == 1) {
				tabSpec.setContent(intentList.get(i).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				tabSpec.setContent(intentList.get(i));
			}
			tabHost.addTab(tabSpec);
		}

		mRadioGroup = (RadioGroup) findViewById(R.id.tab_rg);
		initRadioBtnText();
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// The checked button's position in the group is used as the tab index, so
						// the radio buttons must be in the same order as the tabs.
						tabHost.setCurrentTab(group.indexOfChild(findViewById(checkedId)));
					}
				});
	}
	
	private void initRadioBtnText() {
		// Every child is cast to RadioButton and labelled from tabNames and icons at its own
		// index, so the group may not have more children than those arrays have entries.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			RadioButton rb = (RadioButton) mRadioGroup.getChildAt(i);
			rb.setText(tabNames[i]);
			rb.setCompoundDrawablesWithIntrinsicBounds(null, icons.getDrawable(i), null, null);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the array obtained in initData.
		icons.recycle();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is intercepted: it shows the dialog and returns false
		// without reaching the superclass, while all other events pass through normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			AndroidUtil.confirmDialog(MainActivity.this, "是否要退出",
					new AndroidCallBack.BooleanCallback() {
						@Override
						public void setBoolean(boolean confirmed) {
							if (confirmed) {
								// Ends the whole process, not just this activity.
								System.exit(0);
							}
						}
					});
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
