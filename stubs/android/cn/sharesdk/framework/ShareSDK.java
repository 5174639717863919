/*
 * Stand-in for a sharing service's SDK that no registry here serves: it only lets the app's code
 * run. The sharing itself goes through Android's share chooser (ThreeShareUtil).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
