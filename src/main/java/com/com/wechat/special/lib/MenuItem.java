package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;

/**
 * One page of the help pager: a title, a picture and an HTML text.
 */
public class MenuItem {
    private final String subtitle;
    private final Drawable icon;
    private final String extra;

    public MenuItem(String subtitle, Drawable icon, String extra) {
        this.subtitle = subtitle;
        this.icon = icon;
        this.extra = extra;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getExtra() {
        return extra;
    }
}
