package com.welnovia.lib.component.stub;

import android.app.Activity;

/** Placeholder activity of the container's manifest, named by ComponentNames. */
public class ShortcutProxyActivity extends Activity {
}
