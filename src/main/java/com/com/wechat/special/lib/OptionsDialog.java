/*
 * Builds a popup with three image buttons, each loading its icon from an asset. Each show call
 * inflates a fresh layout and wraps it in a DialogBuilder. The layout height is set from the
 * screen width before the dialog appears. Clicks pass through ClickGuard and then start an
 * activity with FLAG_ACTIVITY_NEW_TASK. The view fields are null until show has run.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnovo.lib.FileUtils;
import com.solrolor.lib.selectapp.SelectAppActivity;

import unnamed.ErrorMessages;
import unnamed.StringDecoder2;
import unnamed.ResourceIds.Drawables;
import unnamed.ResourceIds.Ids;
import unnamed.ResourceIds.Layouts;

public class OptionsDialog implements View.OnClickListener {

	private View dialogView;

	private Context context;
	/**
	 * Hosts the DialogBuilder. context is used to inflate views, read resources and start
	 * activities, and the one-argument constructor uses it for both roles.
	 */
	private Context dialogContext;
	private DialogBuilder dialog;

	private ImageView closeButton;
	private ImageView switchAppButton;
	private ImageView stopFrameButton;
	private ImageView crashButton;

	private LinearLayout optionsView;
	private LinearLayout optionsLayout;

	private boolean cancelable = false;
	private boolean showClose = true;
	private View.OnClickListener clickListener = null;

	private int backgroundColor;

	/**
	 * Corner radius and shadow width are passed straight to DialogBuilder.show.
	 */
	private double cornerRadius = 8;
	private double shadowWidth = 2;
	private boolean dimBehind = true;

	/**
	 * Margin in dp on each side; updateLayoutHeight subtracts twice this value from the screen
	 * width.
	 */
	private int marginDp = 44;

	/**
	 * Width-to-height ratio; dividing by 0.75 makes the layout taller than it is wide.
	 */
	private float widthRatio = 3f / 4f;

	private DisplayMetrics displayMetrics = new DisplayMetrics();

	public OptionsDialog(Context context, Context dialogContext) {
		this.backgroundColor = Color.parseColor(StringDecoder2.decode(""));
		this.context = context;
		this.dialogContext = dialogContext;
	}

	public OptionsDialog(Context context) {
		this.backgroundColor = Color.parseColor(ErrorMessages.decode(""));
		this.context = context;
		this.dialogContext = context;
	}

	/**
	 * Example: a 1080 px wide screen at density 3 loses 88 dp = 264 px, leaving 816. The height is
	 * then 816 / 0.75 = 1088 px. It needs optionsLayout, so it runs only after show inflates it.
	 */
	private void updateLayoutHeight() {
		WindowManager windowManager = (WindowManager) context.getSystemService(ErrorMessages.decode(""));
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);

		int viewWidth = displayMetrics.widthPixels - DensityUtil.dp2px(context, marginDp * 2);
		int height = (int) (viewWidth / widthRatio);

		ViewGroup.LayoutParams lp = optionsLayout
				.getLayoutParams();
		lp.height = height;
	}

	@Override
	public void onClick(View v) {
		// Clicks that ClickGuard reports as too fast are dropped before any id check.
		if (ClickGuard.isFastClick()) {
			return;
		}

		if (v.getId() == Ids.back) {
			return;
		}

		if (v.getId() == Ids.crash) {
			// FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
			Intent intent = new Intent(context, SetCrashDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (v.getId() == Ids.stop_frame) {
			startFixActivity();
		} else if (v.getId() == Ids.switchapp) {
			Intent intent = new Intent(context, SelectAppActivity.class);
			// Adds a boolean extra set to true under a decoded key.
			intent.putExtra(StringDecoder2.decode(""), true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void startFixActivity() {
		Intent intent = new Intent(context, FixAppActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * animationType is passed through to DialogBuilder.show. Calling show again builds a new view
	 * and a new builder instead of reusing the old ones.
	 */
	public void show(int animationType) {
		dialogView = LayoutInflater.from(context).inflate(Layouts.options_dialog_layout, null);

		optionsLayout = (LinearLayout) dialogView.findViewById(Ids.options_layout);
		optionsView = (LinearLayout) dialogView.findViewById(Ids.options_view);
		optionsView.setBackground(ShapeDrawables.createSmallFilledDrawable(context));

		crashButton = (ImageView) dialogView.findViewById(Ids.crash);
		crashButton.setImageDrawable(FileUtils.loadAssetDrawable(context, StringDecoder2.decode("")));
		crashButton.setOnClickListener(this);

		switchAppButton = (ImageView) dialogView.findViewById(Ids.switchapp);
		switchAppButton.setImageDrawable(FileUtils.loadAssetDrawable(context, ErrorMessages.decode("")));
		switchAppButton.setOnClickListener(this);

		stopFrameButton = (ImageView) dialogView.findViewById(Ids.stop_frame);
		stopFrameButton.setOnClickListener(this);
		stopFrameButton.setImageDrawable(FileUtils.loadAssetDrawable(context, StringDecoder2.decode("")));

		dialog = DialogBuilder.create(dialogContext, Drawables.b_close)
				.setCancelable(cancelable)
				.setShowClose(showClose)
				.setBackgroundColor(backgroundColor)
				.setClickListener(clickListener)
				.setDimBehind(dimBehind)
				.setContentView(dialogView);
		// Runs after setContentView and before show, so the dialog first appears at the new
		// height.
		updateLayoutHeight();
		dialog.show(animationType, cornerRadius, shadowWidth);

	}
}
