package com.garnorio.util;

import android.content.Context;
import android.content.Intent;

public class ThreeShareUtil {

	/**
	 * Shares the text through Android's share chooser, with the sharer's location when there is
	 * one. The image is for the sharing SDK's own panels and is left out here.
	 */
	public static void shareContent(Context context, String text, String latlng, String imagePath) {
		String shared = latlng == null || "".equals(latlng) ? text : text + " (" + latlng + ")";
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, shared);
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
