package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovia.lib.utils.DefaultTextProvider;
import com.welnovia.lib.utils.TextResources;
import com.welnovo.lib.FileDownloader;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.StoragePaths;
import com.solrolor.lib.bean.GetWxOtherfileResponse;
import com.solrolor.lib.bean.SaveExceptionRequest;

import java.io.File;
import java.util.List;

import unnamed.Md5Util;
import unnamed.PreferenceWriter;
import unnamed.LogoffDialog;
import unnamed.ProxyApplication;
import unnamed.ResourceIds;
import unnamed.ProgressTextDecoder;
import unnamed.ResultTextDecoder;

public class ArmDownloadDialog
{

	private Context context;
	private Context appContext;
	private boolean cancelable = false;
	private boolean showClose = false;
	private int backgroundColor = Color.parseColor(PreferenceWriter.decode(""));
	private double radius = 8;
	private double elevation = 2;
	private View.OnClickListener clickListener = null;
	private boolean cancelOnTouchOutside = true;
	private int marginDp = 44;
	private float heightRatio = 0.85f;
	private DisplayMetrics metrics = new DisplayMetrics();
	private TextView downloadButton;
	private String buttonText = "";
	private int updateType = 0;
	private TextView updateText;
	private TextView customerServiceButton ;
	private TextView titleView;
	private TextView tipView;
	private String appName = "";
	private Handler resultHandler;
	private String packageName;
	private LinearLayout updateLayout;
	private DialogBuilder dialog;
	private View contentView;
	FileDownloader downloader;
	String filePath = "";
	String pendingText = "";
	String md5 = "";
	int  useMd5 = 0;
	
	
	public static String getAppLabel(Context context, String packageName)
	{
		String appName = "";
		try
		{
			PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
			for (int i = 0; i < packageInfos.size(); i++)
			{
				String packageStr = packageInfos.get(i).packageName;
				if (packageStr.equals(packageName))
				{
					appName = packageInfos.get(i).applicationInfo
							.loadLabel(ProxyApplication.getInstance().getPackageManager()).toString();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return appName;
	}

	public ArmDownloadDialog(Context context, Handler resultHandler, String packageName, int updateType)
	{
		this.context = context;
		this.appContext = context;
		this.packageName = packageName;
		this.updateType = updateType;
		this.resultHandler = resultHandler;
	}

	Handler responseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					if (msg.obj != null)
					{
						GetWxOtherfileResponse response = (GetWxOtherfileResponse) msg.obj;
						handleResponse(response);
					}
					break;
				default:
					downloadButton.setText(ResultTextDecoder.decode(""));
					downloadButton.setEnabled(true);
					break;
			}
		}
	};
	
	private void handleResponse(GetWxOtherfileResponse response){
		if (response == null)
		{
			downloadButton.setEnabled(true);
			downloadButton.setText(PreferenceWriter.decode(""));
			return;
		}
	    final String urlStr = response.getFurl();
	    md5 = response.getMd5();
	    useMd5 = response.getUsemd5();
		if (urlStr == null || urlStr.isEmpty())
		{
			downloadButton.setEnabled(true);
			downloadButton.setText(TextResources.decode(""));
			return;
		}
		filePath = StoragePaths.buildAppFilePath(context ,packageName, updateType);
		if(filePath.isEmpty()){
			downloadButton.setEnabled(true);
			downloadButton.setText(PreferenceWriter.decode(""));
			return;
		}
		if(isDownloadedFileValid()){
			return;
		}
		
		final String tempPath =  StoragePaths.buildTempFilePath(context, packageName, updateType);
		if(tempPath.isEmpty()){
			downloadButton.setEnabled(true);
			downloadButton.setText(TextResources.decode(""));
			return ;
		}
		File tempFile = new  File(tempPath);
		if(tempFile.exists()){
			tempFile.delete();
		}
		
		downloader = new FileDownloader(0, urlStr, tempPath, true);
		downloader.setListener(new FileDownloader.DownloadListener()
		{
			
			@Override
			public void onError(int requestId) {
				downloadButton.setEnabled(true);
				downloadButton.setText(ProgressTextDecoder.decode(""));					
			}
			

			@Override
			public void onFinished(int requestId) {
				downloadButton.setEnabled(true);
				downloadButton.setText(buttonText);					
				handleDownloadedFile(tempPath);
			}
			
		
        	@Override public void onCancelled(int requestId) { }
			
			
			@Override
			public void onLengthKnown(int requestId, long length) {
				
			}
			@Override
			public void onPaused(int requestId) {
			}
			
			@Override
			public void onProgress(int requestId, int percent) {
				downloadButton.setText(ProgressTextDecoder.decode("")+percent+SaveExceptionRequest.decode("")); 
			}
			
			
			@Override
			public void onRangeUpdated(int requestId, long bytes) {
				
			}
	        });

		downloader.start(false);
	}
	
	private void handleDownloadedFile(String tempPath){
		
		try{	
			DefaultTextProvider.copyFile(tempPath, filePath);
			File tempFile = new  File(tempPath);
			tempFile.delete();
			if(isDownloadedFileValid()){
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		downloadButton.setText(PreferenceWriter.decode(""));
		downloadButton.setEnabled(true);
		
	}
	
	private void onInstallReady(String installFilePath){
		postResult(1 ,installFilePath);
		dialog.dismiss(1);
	}
	
	private boolean isDownloadedFileValid(){
		
		File file = new File(filePath);
		if(file.exists()){
			
			try{
				if(useMd5 == 0)
				{
					String fileMd5 = Md5Util.getFileMd5(file);
					if(fileMd5.toLowerCase().equals(md5.toLowerCase())){					
						onInstallReady(filePath);
						return true;
					}
				}else if(useMd5 == 1){
					onInstallReady(filePath);
					return true;
				}
				file.delete();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
		}
		return false;
	}
	private void startRequest()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				GetWxOtherfileResponse response = BeautyApi.getWxOtherfile(updateType);
				Message message = new Message();
				message.what = (response != null) ? response.getState() : -1;
				message.obj = response;
				responseHandler.sendMessage(message);
			}
		}.start();
	}


	private void resizeLayout()
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(TextResources.decode(""));
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels - DensityUtil.dpToPx(context, marginDp * 2);
		int height = (int) (width / heightRatio);
		updateLayout.getLayoutParams().height = height;

	}

	private void applyBackground()
	{
		downloadButton.setBackground(ShapeDrawables.createDownloadButtonBackground());
	}
	
	public void cancelDownload(){
		try{
			if(downloader != null){
				downloader.cancel();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void show(int style)
	{
		appName = getAppLabel(context, packageName);
		contentView =  LayoutInflater.from(context).inflate(ResourceIds.layout.downloadarm32app_dialog_layout, null);
		updateLayout = (LinearLayout) contentView.findViewById(ResourceIds.id.updatearm_layout);
		downloadButton = (TextView) contentView.findViewById(ResourceIds.id.btnDownloadArm);
		applyBackground();
	
		dialog = DialogBuilder.create(appContext)
				.setDismissible(cancelable).setShowClose(showClose).setBackgroundColor(backgroundColor).setOnClickListener(clickListener).setCancelable(cancelOnTouchOutside)
				.setContentView(contentView);

		resizeLayout();
		dialog.show(style, radius, elevation);
		updateText = (TextView) contentView.findViewById(ResourceIds.id.tvUpdateArmText1);
		if(updateType == 1){
			buttonText = "";
			updateText.setText(TextResources.decode("") +appName+ PreferenceWriter.decode("") + appName +
					TextResources.decode(""));
		}else{
			buttonText = "";
			updateText.setText(PreferenceWriter.decode("") +appName+ TextResources.decode("")+
					appName +PreferenceWriter.decode("")
					);
		}
		downloadButton.setText(buttonText);
		downloadButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				downloadButton.setEnabled(false);
				downloadButton.setText(LogoffDialog.decode("")); 
				startRequest();
			}
		});
		customerServiceButton  = (TextView) contentView.findViewById(ResourceIds.id.updatearm64_kefu);
		customerServiceButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent( ProxyApplication.getInstance() .getContext(), CustomerServiceActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        ProxyApplication.getInstance() .getContext().startActivity(intent);						
			}
			
		});
	}

	public void postResult(int code, Object result)
	{
		if(resultHandler != null)
		{
			Message msg = new Message(); 
			msg.what = code ;
			msg.obj = result;
			resultHandler.sendMessage(msg);
		}
	}

	public void dismiss()
	{
		dialog.dismiss(1);
	}

	public void release()
	{
		cancelDownload();
		if (dialog != null)
		{
			dialog.dismiss(1);
		}
	}

}
