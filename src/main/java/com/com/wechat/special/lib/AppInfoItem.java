/*
 * Holds one app's icon, label, package name and selection flag.
 */
package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;

public class AppInfoItem {
	public Drawable icon;
	public String label;
	public String packageName;
	public boolean selected;
}
