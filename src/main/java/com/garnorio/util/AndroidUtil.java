/*
 * Static helpers for the screens. They build explicit intents from class names, show a confirm
 * dialog whose buttons report true or false through a BooleanCallback, show a short toast or an
 * OK-only alert, log errors under one tag, and draw a drawable into a bitmap.
 */
package com.garnorio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AndroidUtil {

	/**
	 * One intent for each activity class name, in the same order.
	 */
	public static List<Intent> getIntentList(Context context, String[] activitys) {
		List<Intent> intents = new ArrayList<Intent>();
		for (String activity : activitys) {
			intents.add(getIntent(context, activity));
		}
		return intents;
	}

	public static Intent getIntent(Context context, String activity) {
		// setClassName with a context uses this app's package, so the name must be an activity of
		// this app; a wrong name fails only when the intent is started.
		return new Intent().setClassName(context, activity);
	}

	/**
	 * 确认框：确定回调 true，取消回调 false
	 */
	public static void confirmDialog(Context context, String msg,
			final AndroidCallBack.BooleanCallback callback) {
		// Closing the dialog without a button, as with the back key, runs neither listener, so the
		// callback may never be called.
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.setBoolean(true);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.setBoolean(false);
					}
				}).show();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable without an intrinsic size, such as a plain colour, reports -1; Math.max turns
		// that into a 1x1 bitmap, because createBitmap rejects sizes below 1.
		Bitmap bitmap = Bitmap.createBitmap(
				Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds cover the whole canvas, so the drawable is scaled to fill the bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void Message(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void DialogShow(Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public static void Log(Exception e) {
		// Passing e as the third argument logs the stack trace as well as the message.
		android.util.Log.e("garnorio", e.toString(), e);
	}
}
