package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.pageindicator.indicator.FlycoPageIndicaor;

import java.util.List;

import unnamed.ResourceIds;
import unnamed.StringDecoder3;

public class AdPagerDialog
{

	private Context context;
	private Context appContext;
	private AdPagerAdapter adapter;
	private ViewPager viewPager;
	private FlycoPageIndicaor indicator;
	private boolean cancelable = false;
	private boolean showClose = true;
	private int backgroundColor;
	private double radius = 8;
	private double elevation = 2;
	private View.OnClickListener clickListener = null;
	private boolean cancelOnTouchOutside = true;
	private View contentView;
	private ViewPager.PageTransformer pageTransformer = null;
	List<HelpStep> items;
	private RelativeLayout rootLayout;
	private int sideMarginDp = 44;
	private float heightRatio = 0.75f;
	private DisplayMetrics metrics = new DisplayMetrics();
	
	public AdPagerDialog(Context context)
	{
		this.backgroundColor = Color.parseColor(com.welnovo.lib.JpegCompressingHandler.decode(""));
		this.context = context;
		items = HelpSteps.getSteps();
		this.appContext =  context;
	}
	public AdPagerDialog(Context context,Context appContext)
	{
		this.backgroundColor = Color.parseColor(StringDecoder3.decode((Object) ""));
		this.context = context;
		items = HelpSteps.getSteps();
		this.appContext =  appContext;
	}

	public AdPagerDialog setRadius(double radius)
	{
		this.radius = radius;
		return this;
	}
	
	public AdPagerDialog setHeightRatio(float ratio){
		this.heightRatio = ratio;
		return this;
	}
	
	public AdPagerDialog setSideMarginDp(int marginDp){
		sideMarginDp = marginDp;
		return this;
	}

	public AdPagerDialog setPageTransformer(ViewPager.PageTransformer t)
	{
		pageTransformer = t;
		return this;
	}

	public AdPagerDialog setClickListener(View.OnClickListener listener)
	{
		this.clickListener = listener;
		return this;
	}

	public AdPagerDialog setCancelOnTouchOutside(boolean b)
	{
		this.cancelOnTouchOutside = b;
		return this;
	}

	public void dismiss()
	{
		dialogBuilder.dismiss(1);
	}

	public AdPagerDialog setElevation(double elevation)
	{
		this.elevation = elevation;
		return this;
	}

	public AdPagerDialog setBackgroundColor(int color)
	{
		this.backgroundColor = color;
		return this;
	}

	public AdPagerDialog setAutoDismiss(boolean b)
	{
		this.showClose = b;
		return this;
	}

	public void hide()
	{
		dialogBuilder.dismiss(1);
	}

	private DialogBuilder dialogBuilder;
	public AdPagerDialog setCancelable(boolean b)
	{
		this.cancelable = b;
		return this;
	}
	
	public interface OnItemClickListener
	{
		void onItemClick(View view,HelpStep item);
	}
	 
	private void updateIndicatorVisibility()
	{
		indicator.setVisibility(items.size()>1 ? View.VISIBLE : View.INVISIBLE);
	}
	
	private void resizeRootLayout(){
		WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder3.decode((Object) ""));
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels - DensityUtil.dpToPx(context, sideMarginDp*2);
        int height = (int) (width/heightRatio);
        rootLayout.getLayoutParams().height = height;
	}

	public void show(int style) {
		contentView = LayoutInflater.from(context).inflate(ResourceIds.layout.ad_dialog_content_layout, null);
		rootLayout = (RelativeLayout) contentView.findViewById(ResourceIds.id.ad_root_content );
		viewPager = (ViewPager) contentView.findViewById(ResourceIds.id.viewPager);
		indicator = (FlycoPageIndicaor) contentView.findViewById(ResourceIds.id.indicator);
		adapter = new AdPagerAdapter();
		viewPager.setAdapter(adapter);
		if(pageTransformer != null){
			viewPager.setPageTransformer(true, pageTransformer);
		}
		indicator.setViewPager(viewPager);
		updateIndicatorVisibility();

		dialogBuilder = DialogBuilder
				.create(appContext)
				.setDismissible(cancelable)
				.setShowClose(showClose)
				.setBackgroundColor(backgroundColor)
				.setOnClickListener(clickListener)
				.setCancelable(cancelOnTouchOutside)
				.setContentView(contentView);
		
		resizeRootLayout();
		dialogBuilder.show(style,radius, elevation);
		
		
	}

	class AdPagerAdapter extends PagerAdapter
	{
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{

			container.removeView((View) object);

		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			final HelpStep item = items.get(position);
			View view = LayoutInflater.from(context).inflate(ResourceIds.layout.viewpager_item, null); 
			Button titleView = (Button) view.findViewById(ResourceIds.id.simpleTitleView);
			ImageView simpleDraweeView = (ImageView) view.findViewById(ResourceIds.id.simpleDraweeView);
			TextView textView = (TextView) view.findViewById(ResourceIds.id.info);
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			titleView.setText(item.getTitle());
			simpleDraweeView.setImageDrawable(item.getIcon());
			textView.setText(Html.fromHtml(item.getText()));
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{

			return view == object;
		}
	}

}
