/*
 * Runs on a background thread to refresh cached account data from BeautyApi into BeautyDataStore,
 * posting MSG_START before the work and MSG_END after it to the Handler. run first fetches order
 * info, using the app-user endpoint when login is enabled and a live login is cached. If every
 * fetch fails and quickMode is off, it caches a default order. Outside quick mode it then
 * refreshes channel info, channel message, splash ad and kf info. The static last-sync times are
 * shared by all instances, so a successful fetch throttles later threads for a minute unless
 * prepare resets them.
 */
package com.solrolor.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welnovia.lib.utils.DefaultTextProvider;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.bean.OrderInfoResponse.PayinfoBean;
import com.solrolor.lib.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppFlags;

public class DataSyncThread extends Thread {
	
	private Context context;
	private Handler handler;
	private boolean forceRefresh;
	private boolean quickMode;
	/**
	 * Static, so these throttle marks survive across threads; 0 means never synced.
	 */
	private static long lastLoginSyncTime  = 0;
	private static long lastChannelSyncTime = 0;
	private static long lastFeatureSyncTime = 0;
	
	public static final int MSG_START = 0;
	public static final int MSG_END = 2;
	public static final int MODE_SINGLE = 1;	
	private boolean stopRequested = false;
	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
	 */
	private int infoIntervalMs = 60 * 60 * 1000;  
	private int upgradeIntervalMs = 60 * 60 * 1000; 

	public DataSyncThread(Context context, Handler handler, boolean reload) {
		this.context = context;
		this.handler = handler;
		this.forceRefresh = reload;
	}

	/**
	 * The stop argument sets forceRefresh, not stopRequested; only requestStop sets stopRequested.
	 */
	public DataSyncThread(Context context, Handler handler, boolean stop, boolean single) {
		this.context = context;
		this.handler = handler;
		this.forceRefresh = stop;
		this.quickMode = single;
	}

	private boolean isInfoDue() {
		if (BeautyDataStore.isInfoCheckDue(context, infoIntervalMs)) {
			return true;
		}
		return false;
	}

	/**
	 * A last of 0, as left by prepare, is past any 60,000 ms interval on a real clock.
	 */
	private boolean isExpired(long last, long interval) {
		return System.currentTimeMillis() > last + interval;
	}

	private boolean shouldRefresh() {
		if (forceRefresh)
			return true;
		if (BeautyDataStore.isUpgradeCheckDue(context, upgradeIntervalMs)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a placeholder only when no order is cached, so an earlier fetched order survives a
	 * failed sync. The placeholder is status 0, pay type 3, free, with mfday -1, and holds three
	 * PayinfoBean entries; the info check time is marked after saving.
	 */
	private void createDefaultOrder() {
		OrderInfoResponse orderInfo = BeautyDataStore.getOrderInfo(context);
		if (orderInfo == null) {
			orderInfo = new OrderInfoResponse();
			orderInfo.setStatus(0);
			orderInfo.setPaytype(3);
			orderInfo.setEnddate(DefaultTextProvider.decodeString((Object) ""));
			orderInfo.setIsFree(1);
			orderInfo.setMfday(-1L);   
			orderInfo.setIsf(0);
			List<PayinfoBean> payList = new ArrayList<OrderInfoResponse.PayinfoBean>();
			payList.add(new PayinfoBean(BeautyApi.decodeString((Object) ""), 1, DefaultTextProvider.decodeString((Object) ""), 2, 30));
			payList.add(new PayinfoBean(BeautyApi.decodeString((Object) ""), 2, DefaultTextProvider.decodeString((Object) ""), 3, 3));
			payList.add(new PayinfoBean(BeautyApi.decodeString((Object) ""), 3, DefaultTextProvider.decodeString((Object) ""), 5, 10));
			orderInfo.setPayinfo(payList);
			BeautyDataStore.saveOrderInfo(context, orderInfo);
			BeautyDataStore.markInfoCheckTime(context);
		}
	}

	@Override
	public void run() {
		postMessage(MSG_START, "");
		// Stays true until a fetch returns status 0; it drives both the early exit under
		// stopRequested and the default-order fallback.
		boolean flag = true;
		try {
			// In normal mode the body breaks after one pass and fetches only when the last order
			// sync is over a minute old. In quick or stop-requested mode it makes up to five
			// attempts.
			for (int i = 0; i < 5; i++) {
				if (quickMode || stopRequested || isExpired(lastLoginSyncTime, 1 * 60 * 1000)) {
					boolean isApp = false;
					OrderInfoResponse info = null;
					if (AppFlags.loginEnabled) {
						LoginResponse login = BeautyDataStore.getLogin(context);
						if (login != null && login.isAlive()) {
							info = BeautyApi.getOrderInfoAppUser(login.getUid(), login.getToken());
							isApp = true;
						}
					}
					if (!isApp) {
						info = BeautyApi.getOrderInfo();
					}
					if (info != null && info.getStatus() == 0) {
						// A response with islogin 1 clears the cached account before the order is
						// saved.
						if (AppFlags.loginEnabled && info.getIslogin() == 1) {
							BeautyDataStore.clearAccount(context);
						}
						BeautyDataStore.saveOrderInfo(context, info);
						BeautyDataStore.markInfoCheckTime(context);
						if (!AppFlags.loginEnabled || !isApp) {
							PayManager.setPayStatus(0);
						}
						lastLoginSyncTime = System.currentTimeMillis();
						flag = false;
					}
					// Under stopRequested, a success ends the loop and a failure waits 500 ms. In
					// quick mode alone, every attempt, even a successful one, is followed by a 6 s
					// wait until five attempts are used.
					if (quickMode || stopRequested) {
						if (stopRequested) {
							if (!flag)
								break;
							Thread.sleep(500);
						} else {
							Thread.sleep(6000);
						}
					} else {
						break;
					}
				} else {
					break;
				}
			}
			// When the throttle skipped the fetch, flag is still true, but createDefaultOrder does
			// nothing if an order is already cached.
			if (flag && !quickMode) {
				createDefaultOrder();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!quickMode) {
			// Channel info, message and splash ad share one one-minute throttle.
			// lastChannelSyncTime advances only when channel info arrives, so a null channel
			// response makes all three fetch again on the next run.
			if (isExpired(lastChannelSyncTime, 60 * 1000)) {
				ChannelInfoResponse channelInfo = BeautyApi.getChannelInfo();
				if (channelInfo != null) {
					BeautyDataStore.saveChannelInfo(context, channelInfo);
					lastChannelSyncTime = System.currentTimeMillis();
				}
				ChanelMessageResponse messageInfo = BeautyApi.getChannelMessage();
				if (messageInfo != null) {
					BeautyDataStore.saveMessageInfo(context, messageInfo);
				}
				GetSplashADResponse adResult = BeautyApi.getSplashAd();
				if (adResult != null) {
					int isAd = adResult.getIsad();
					// adChecked is raised once, by the first splash response whose isad is 0, and
					// is never cleared here.
					if (!AppFlags.adChecked && isAd == 0) {
						AppFlags.adChecked = true;
					}
					BeautyDataStore.saveSplashAd(context, adResult);
				}
			}
			try {
				if (isExpired(lastFeatureSyncTime, 1 * 60 * 1000)) {
					String kfInfo = BeautyApi.getKfInfo();
					if (kfInfo != null) {
						BeautyDataStore.saveKfInfo(context, kfInfo);
						lastFeatureSyncTime = System.currentTimeMillis();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		postMessage(MSG_END, "");
	}

	// Clears the last sync times so that this run fetches everything again.
	public void prepare() {
		lastLoginSyncTime = 0;
		lastChannelSyncTime = 0;
		lastFeatureSyncTime = 0;
	}

	public void requestStop() {
		// run checks this on every loop pass, so a later call switches retries to the 500 ms
		// stop-mode behaviour.
		stopRequested = true;
	}

	public void postMessage(int what, Object obj) {
		// Without a handler, start and end are not reported at all.
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

}
