/*
 * Shows a settings popup with four text items. Each item opens another dialog with animation -13
 * and the same pair of contexts. show inflates the layout, wires the clicks, styles the items,
 * sets the height and displays the dialog, in that order. The order info together with
 * AppFlags.hideFreeItems decides whether three items are hidden, and AppFlags.loggedIn sets both
 * the contact label and which dialog it opens. dismiss works only after show.
 */
package com.com.wechat.special.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.bean.SaveExceptionRequest;

import unnamed.AppUtils;
import unnamed.AppFlags;
import unnamed.ResourceIds.Drawables;
import unnamed.ResourceIds.Ids;
import unnamed.ResourceIds.Layouts;

public class SettingDialog implements View.OnClickListener {

	private View dialogView;

	private Context context;
	private Context dialogContext;
	private DialogBuilder dialog;

	private TextView vipView;
	private TextView helpView;
	private TextView contactView;
	private TextView shareView;

	private LinearLayout subSettingLayout;
	private LinearLayout settingLayout;

	private boolean cancelable = false;
	private boolean showClose = true;
	private View.OnClickListener clickListener = null;

	private int backgroundColor;

	private double cornerRadius = 8;
	private double shadowWidth = 2;
	/**
	 * Unlike OptionsDialog, the screen behind is not dimmed.
	 */
	private boolean dimBehind = false;

	private int marginDp = 44;

	private float widthRatio = 3f / 4f;

	private DisplayMetrics displayMetrics = new DisplayMetrics();

	public SettingDialog(Context context, Context dialogContext) {
		this.backgroundColor = Color.parseColor(SaveExceptionRequest.decode(""));
		this.context = context;
		this.dialogContext = dialogContext;
	}

	public SettingDialog(Context context) {
		this.backgroundColor = Color.parseColor(AppUtils.decode(""));
		this.context = context;
		this.dialogContext = context;
	}

	/**
	 * Needs the four text views and subSettingLayout, so it is called from show after
	 * findViewById.
	 */
	@SuppressLint("NewApi")
	private void updateItems() {
		vipView.setBackground(ShapeDrawables.createBorderedDrawable());
		helpView.setBackground(ShapeDrawables.createBorderedDrawable());
		contactView.setBackground(ShapeDrawables.createBorderedDrawable());
		shareView.setBackground(ShapeDrawables.createBorderedDrawable());
		subSettingLayout.setBackground(ShapeDrawables.createSmallRoundedDrawable());

		OrderInfoResponse response = BeautyDataStore.getOrderInfo(context);
		// Items hide only when order info exists, getIsFree() returns 0 and the flag is set. A
		// null response leaves all items visible, and the contact item is never hidden.
		if (response != null && response.getIsFree() == 0 && AppFlags.hideFreeItems) {
			vipView.setVisibility(View.GONE);
			helpView.setVisibility(View.GONE);
			shareView.setVisibility(View.GONE);
		}

		// The label follows the same loggedIn check that onClick uses to pick a dialog.
		contactView.setText(AppFlags.loggedIn ? SaveExceptionRequest.decode("") : AppUtils.decode(""));
	}

	/**
	 * Same sizing as OptionsDialog: a 1080 px wide screen at density 3 gives (1080 − 264) / 0.75 =
	 * 1088 px.
	 */
	private void updateLayoutHeight() {
		WindowManager windowManager = (WindowManager) context.getSystemService(SaveExceptionRequest.decode(""));
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);

		int viewWidth = displayMetrics.widthPixels - DensityUtil.dp2px(context, marginDp * 2);
		int height = (int) (viewWidth / widthRatio);

		ViewGroup.LayoutParams lp = settingLayout
				.getLayoutParams();
		lp.height = height;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isFastClick()) {
			return;
		}

		// Each click builds a new dialog on top of this one; this dialog stays open.
		if (v.getId() == Ids.vip) {
			new VipPayDialog(context, dialogContext)
					.show(-13);
		} else if (v.getId() == Ids.help) {
			new AdPagerDialog(context, dialogContext)
					.show(-13);
		} else if (v.getId() == Ids.contact) {
			// Users not logged in get AboutDialog and logged-in users get AccountDialog, matching
			// the label set in updateItems.
			if (!AppFlags.loggedIn) {
				new AboutDialog(context, dialogContext)
						.show(-13);
			} else {
				new AccountDialog(context, dialogContext)
						.show(-13);
			}
		} else if (v.getId() == Ids.setshare) {
			new OptionsDialog(context, dialogContext)
					.show(-13);
		}
	}

	/**
	 * dialog is assigned only in show, so calling this first throws NullPointerException.
	 */
	public void dismiss() {
		dialog.dismiss(1);
	}

	/**
	 * Each call inflates a new layout and replaces the previous view and dialog references.
	 */
	public void show(int animationType) {
		dialogView = LayoutInflater.from(context).inflate(Layouts.setting_dialog_layout, null);

		settingLayout = (LinearLayout) dialogView.findViewById(Ids.setting_layout);
		subSettingLayout = (LinearLayout) dialogView.findViewById(Ids.sub_setting_layout);

		vipView = (TextView) dialogView.findViewById(Ids.vip);
		vipView.setOnClickListener(this);
		helpView = (TextView) dialogView.findViewById(Ids.help);
		helpView.setOnClickListener(this);
		contactView = (TextView) dialogView.findViewById(Ids.contact);
		contactView.setOnClickListener(this);
		shareView = (TextView) dialogView.findViewById(Ids.setshare);
		shareView.setOnClickListener(this);

		updateItems();

		dialog = DialogBuilder.create(dialogContext, Drawables.b_close)
				.setCancelable(cancelable)
				.setShowClose(showClose)
				.setBackgroundColor(backgroundColor)
				.setClickListener(clickListener)
				.setDimBehind(dimBehind)
				.setContentView(dialogView);
		updateLayoutHeight();
		dialog.show(animationType, cornerRadius, shadowWidth);
	}
}
