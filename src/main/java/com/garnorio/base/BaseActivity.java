package com.garnorio.base;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the app's screens. The header layout's back button calls doBack through android:onClick.
 */
public class BaseActivity extends Activity {

	public String getStr(int resId) {
		return getString(resId);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void doBack(View view) {
		finish();
	}
}
