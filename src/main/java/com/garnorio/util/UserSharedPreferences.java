package com.garnorio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved user: autoLand, userName, othername, userId and type.
 */
public class UserSharedPreferences {

	public static SharedPreferences initConfig(Context context) {
		return context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
	}
}
