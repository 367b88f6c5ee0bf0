package com.welnovo.lib;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A full-size layer that adds itself to the given parent, under the views added after it.
 */
public class SetupViewRelativeLayout extends RelativeLayout {

    public SetupViewRelativeLayout(Context context, ViewGroup parent) {
        super(context);
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
