package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beauty.common.BeautyPreferences;
import com.welnovo.lib.FileUtils;

import unnamed.ProxyApplication;
import unnamed.ReflectVoidMethod;
import unnamed.ResourceIds;

public class CrashOptionsDialog implements View.OnClickListener{

	private Context context;
	private boolean cancelable = false;
	private boolean showClose = true;
	private int backgroundColor;
	private double radius = 8;
	private double elevation = 2;
	private View.OnClickListener clickListener = null;
	private boolean cancelOnTouchOutside = true;
	private int marginDp = 44;
	private float heightRatio = 0.75f;
	private Button noCrashButton;
	private DisplayMetrics metrics = new DisplayMetrics();
	private View contentView;
	private boolean showDetails = false;
	private DialogBuilder dialog;
	private TextView optionsTitle;
	private LinearLayout optionsLayout;
	private LinearLayout optionsBtnLayout;
	private TextView crashTitle;
	private TextView crashMemo;
	private Context appContext;

	public CrashOptionsDialog(Context context){
		this.backgroundColor = Color.parseColor(ReflectVoidMethod.decode(""));
		this.context = context;
	}
	
	public CrashOptionsDialog(Context context, Context appContext){
		this.backgroundColor = Color.parseColor(com.solrolor.lib.pay.PayManager.decode((Object) ""));
		this.context = context;
		this.appContext = appContext;
	}
	
	public CrashOptionsDialog(Context context, Context appContext, boolean showDetails){
		this.backgroundColor = Color.parseColor(ReflectVoidMethod.decode(""));
		this.context = context;
		this.appContext = appContext;
		this.showDetails = showDetails;
	}
	

	private void resizeLayout(){
		WindowManager windowManager = (WindowManager) context.getSystemService(com.solrolor.lib.pay.PayManager.decode((Object) ""));
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels - DensityUtil.dpToPx(context, marginDp*2);
        int height = (int) (width/heightRatio);
        optionsLayout.getLayoutParams().height = height;
		
	}

	public void show(int style) {
		contentView = LayoutInflater.from(context).inflate(ResourceIds.layout.crash_meun_dialog_layout, null);
		optionsLayout  = (LinearLayout)contentView.findViewById(ResourceIds.id.options_layout);
		optionsBtnLayout =  (LinearLayout)contentView.findViewById(ResourceIds.id.optionsBtnlayout);//选项按钮布局
		optionsBtnLayout.setBackground(ShapeDrawables.createLayoutBackground(context));
		noCrashButton = (Button)contentView.findViewById(ResourceIds.id.setting_no_crash);
		noCrashButton.setOnClickListener(this);
		noCrashButton.setBackground(ShapeDrawables.createButtonBackground(context));
		optionsTitle = (TextView)contentView.findViewById(ResourceIds.id.options_title);
		optionsTitle.setBackground(FileUtils.loadAssetDrawable(context, com.solrolor.lib.pay.PayManager.decode((Object) "")));
		crashTitle = (TextView)contentView.findViewById(ResourceIds.id.tvCrashTitle);
		crashMemo = (TextView)contentView.findViewById(ResourceIds.id.tvCrashMemo);
		if(showDetails){
			crashTitle.setText(ReflectVoidMethod.decode(""));
			crashMemo.setText(com.solrolor.lib.pay.PayManager.decode((Object) ""));
			noCrashButton.setText(ReflectVoidMethod.decode(""));
		}
		
		
		clickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BeautyPreferences.markNoCrash(ProxyApplication.getInstance().getContext());	
			}
			
		};


		dialog = DialogBuilder
				.createWithCloseIcon(appContext, ResourceIds.drawable.b_close)
				.setDismissible(cancelable)
				.setShowClose(showClose)
				.setBackgroundColor(backgroundColor)
				.setOnClickListener(clickListener)
				.setCancelable(cancelOnTouchOutside)
				.setContentView(contentView);
		
		resizeLayout();
		dialog.show(style, radius, elevation);

	}

	@Override
	public void onClick(View v) {
		if(ClickGuard.isFastClick()){
			return;
		}
		
		if(v.getId() == ResourceIds.id.setting_no_crash){
				BeautyPreferences.markNoCrash(ProxyApplication.getInstance().getContext());
				dialog.dismiss(2);
				Intent intent = new Intent(context, SetCrashDetailActivity.class);//设置crash细节
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
		}
	
		
	}

}
