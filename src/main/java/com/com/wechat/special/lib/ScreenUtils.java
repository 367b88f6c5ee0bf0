/*
 * Static screen helpers: screen size from WindowManager, dp and px conversion, status-bar height
 * read through reflection, and bitmaps copied from a window's drawing cache. Two string helpers
 * sit alongside them. The private constructor throws, so the class is only used statically.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import unnamed.PreferenceWriter;
import unnamed.StringDecoder2;

public class ScreenUtils {
	private ScreenUtils() {
		throw new UnsupportedOperationException(PreferenceWriter.decode(""));
	}
	
	/**
	 * Loads a class by decoded name, creates an instance and reads a named field as a dimension
	 * resource id. Any failure is printed and -1 is returned.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName(StringDecoder2.decode(""));
			Object instance = clazz.newInstance();
			int resourceId = Integer
					.parseInt(clazz.getField(PreferenceWriter.decode("")).get(instance)
							.toString());
			statusHeight = context.getResources().getDimensionPixelSize(resourceId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * Rounds to the nearest whole number: 50 px at density 3 gives 16.67 + 0.5 = 17.17, which
	 * becomes 17.
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	
	/**
	 * The decor view's drawing cache is cropped from the top-left to the screen size, and the
	 * cache is destroyed after the copy is made.
	 */
	public static Bitmap captureScreen(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap bitmap = decorView.getDrawingCache();
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, getScreenWidth(activity), getScreenHeight(activity));
		decorView.destroyDrawingCache();
		return bitmap;
	}
	
	/**
	 * Only casts; a non-String argument throws ClassCastException.
	 */
	public static String decode(Object s) {
		return (String) s;
	}

	/**
	 * Works from the last character backwards, XORing alternately with 0x65 and 0x3A. For length
	 * 3, indices 2 and 0 use 0x65 and index 1 uses 0x3A. An empty input returns an empty string.
	 */
	public static String unscrambleString(Object s) {
		String encoded = (String) s;
		int len = encoded.length();
		char[] out = new char[len];
		int i = len - 1;
		while (i >= 0) {
			out[i] = (char) (encoded.charAt(i) ^ 0x65);
			int j = i - 1;
			if (j < 0) break;
			out[j] = (char) (encoded.charAt(j) ^ 0x3A);
			i = j - 1;
		}
		return new String(out);
	}
	
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(PreferenceWriter.decode(""));
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	/**
	 * Example: 16 dp at density 2.75 gives 44 + 0.5 = 44.5, which becomes 44.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static Bitmap captureScreenWithoutStatusBar(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap bitmap = decorView.getDrawingCache();

		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is used as the status-bar height. The crop starts
		// there and drops that many rows from the height.
		int statusBarHeight = frame.top;

		bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, getScreenWidth(activity),
				getScreenHeight(activity) - statusBarHeight);
		decorView.destroyDrawingCache();
		return bitmap;
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(StringDecoder2.decode(""));
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
}
