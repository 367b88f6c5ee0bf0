package com.welnovia.lib.component;

import android.app.Activity;

/** Placeholder activity of the container's manifest; ComponentNames builds the names of its slots. */
public class PlaceRecentActivity extends Activity {
}
