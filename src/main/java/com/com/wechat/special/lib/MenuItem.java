package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;

/**
 * One page of the help pager: a title, a picture and an HTML text.
 */
public class MenuItem {
    private final String title;
    private final Drawable icon;
    private final String text;

    public MenuItem(String title, Drawable icon, String text) {
        this.title = title;
        this.icon = icon;
        this.text = text;
    }

    public String getSubtitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getExtra() {
        return text;
    }
}
