package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;

/**
 * One page of the help pager: a title, a picture and an HTML text.
 */
public class HelpStep {
    private final String title;
    private final Drawable icon;
    private final String text;

    public HelpStep(String title, Drawable icon, String text) {
        this.title = title;
        this.icon = icon;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
