package com.garnorio.util;

import android.content.Context;
import android.content.Intent;

public class ThreeShareUtil {

	/**
	 * Shares the text through Android's share chooser, with the sharer's location when there is
	 * one. The image is for the sharing SDK's own panels and is left out here.
	 */
	public static void shareContent(Context context, String text, String latlng, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text);
		if (latlng != null && !"".equals(latlng)) {
			intent.putExtra(Intent.EXTRA_TEXT, text + " (" + latlng + ")");
		}
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
