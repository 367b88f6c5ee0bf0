package com.welnovo.lib;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

// The full-size layer of the overlay, added to its root below the tabs.
public class SetupViewRelativeLayout extends RelativeLayout {

    public SetupViewRelativeLayout(Context context, RelativeLayout parent) {
        super(context);
        parent.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
