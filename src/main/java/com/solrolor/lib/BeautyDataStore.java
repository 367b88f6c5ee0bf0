/*
 * Keeps the app's cached server responses, flags and timestamps in one SharedPreferences file
 * named by PREFS_NAME. Response objects are written as Gson JSON through writeCache and read back
 * through readObject. Typed getters such as getOrderInfo and getChannelInfo wrap readObject and
 * give null when nothing usable is cached. Scalar values and check times go through
 * PreferenceWriter. Each isXxxDue or isPayCacheExpired check compares the current time with the
 * mark that its matching markXxx method stored.
 */
package com.solrolor.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beauty.common.PrefsProvider;
import com.google.gson.Gson;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.bean.UpgradeResponse;

import unnamed.AppFlags;
import unnamed.ErrorMessages;
import unnamed.PreferenceWriter;

public class BeautyDataStore {
	/**
	 * Each key names one entry in the PREFS_NAME file; the order, account, upgrade, message,
	 * channel and splash keys hold Gson JSON, while kfinfo holds a plain string.
	 */
	private static final String ORDER_RESULT_KEY = "orderResult";
	private static final String KF_INFO_KEY = "kfinfo";
	private static final String ACCOUNT_RESULT_KEY = "accountResult";
	private static final String UPGRADE_RESULT_KEY = "upgradeResult";	
	private static final String MESSAGE_INFO_KEY = "messageinfo";
	private static final String PAY_CACHE_TIME_KEY = "paycachetime";
	private static final String CHANNEL_INFO_KEY = "channelinfo";	
	private static final String IS_UPGRADE_KEY = "isupgrade";
	private static final String CHECK_INFO_TIME_KEY = "checkinfotime";
	private static final String CHECK_UPGRADE_TIME_KEY = "checkupgradetime"; 	
	private static final String EXPIRE_TIME_KEY = "expiretime";	
	private static final String LAST_NOTICE_ID_KEY = "lastnoticeid";	
	private static final String DEMO_VERSION_KEY = "demoversion";
	private static final String SPLASH_AD_KEY = "splashad";	
    private static final String PREFS_NAME = "beauty_data_save";
    
	/**
	 * Joins three parts: the share data, the string from ErrorMessages.decodeString, then the
	 * share URL. The first and last parts fall back to AppFlags defaults when no channel info is
	 * cached.
	 */
	public static String getShareText(Context context) {
		return getShareData(context) + ErrorMessages.decodeString("") + getShareUrl(context);
	}

	/**
	 * Stores the current time; isPayCacheExpired measures its interval from this mark.
	 */
	public static void markPayCacheTime(Context context) {
		PreferenceWriter.putLong(context, PREFS_NAME, PAY_CACHE_TIME_KEY, System.currentTimeMillis());
	}

	/**
	 * Gives 0 until setLastNoticeId has stored a value.
	 */
	public static int getLastNoticeId(Context context) {
		return PreferenceWriter.getInt(context, PREFS_NAME, LAST_NOTICE_ID_KEY, 0);
	}

    /**
     * Returns null when the key was never written, when it holds an empty string (as
     * clearLoginCache leaves it), or when Gson throws. The type argument picks the class Gson
     * builds, so each caller casts the result to that same class.
     */
    public static Object readObject(Context context, String key, Class type) {
    	try {
			SharedPreferences settings = PrefsProvider.getPreferences(context, PREFS_NAME);
			if (settings.contains(key)) {
				String value = settings.getString(key, "");
				if (TextUtils.isEmpty(value))
					return null;
				Object obj = new Gson().fromJson(value, type);
				return obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
    
	/**
	 * Each byte is masked with 0xff so negative values print as 00–FF, and one-digit results get a
	 * leading 0; for example {0x0A, -1} gives "0AFF". Null input gives null, and an empty array
	 * gives an empty string.
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		} else {
			if (bytes.length == 0)
				return "";
			StringBuffer sb = new StringBuffer(bytes.length);
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xff & bytes[i]);
				if (hex.length() < 2)
					sb.append(0);
				sb.append(hex.toUpperCase());
			}
			return sb.toString();
		}
	}

	/**
	 * Falls back to AppFlags.SHARE_DATA_DEFAULT only when no channel info is cached; a cached
	 * record with null share data passes that null through.
	 */
	public static String getShareData(Context context) {
		ChannelInfoResponse result = getChannelInfo(context);
		if (result == null)
			return AppFlags.SHARE_DATA_DEFAULT;
		return result.getSharedata();
	}

	public static OrderInfoResponse getOrderInfo(Context context) {
		OrderInfoResponse result = null;
		try {
			Object obj = readObject(context, ORDER_RESULT_KEY, OrderInfoResponse.class);
			if (obj != null) {
				result = (OrderInfoResponse) obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * Serialises obj with Gson and commits synchronously, so a read straight after sees the new
     * value; errors are printed and the write is dropped.
     */
    public static void writeCache(Context context, Object obj, String key) {
    	try {
    		SharedPreferences preferences = PrefsProvider.getPreferences(context, PREFS_NAME);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, new Gson().toJson(obj));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	// Decodes by XOR-ing characters from the end with two alternating keys
	public static String decodeString(Object obj) {
		String src = (String) obj;
		int n = src.length();
		char[] buf = new char[n];
		// Walks from the last character backwards, so the keys line up from the end. For n = 3,
		// indices 2, 1 and 0 take 0x10, 0x69 and 0x10, and the break stops odd lengths after index
		// 0.
		for (int j = n - 1; j >= 0;) {
			buf[j] = (char) (src.charAt(j--) ^ 0x10);
			if (j < 0) {
				break;
			}
			buf[j] = (char) (src.charAt(j--) ^ 0x69);
		}
		return new String(buf);
	}

	/**
	 * Only casts; an argument that is not a String throws ClassCastException.
	 */
	public static String decode(Object obj) {
		return (String) obj;
	}

    public static LoginResponse getLogin(Context context) {
    	try {
			Object obj = readObject(context, ACCOUNT_RESULT_KEY, LoginResponse.class);
			if (obj != null) {
				return (LoginResponse) obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
    
	/**
	 * With no mark stored, the default 0 makes the difference the whole epoch time, so the first
	 * check is due. A mark 10 minutes old with an interval of 3,600,000 gives false.
	 */
	public static boolean isUpgradeCheckDue(Context context, int interval) {
		return System.currentTimeMillis() - PreferenceWriter.getLong(context, PREFS_NAME, CHECK_UPGRADE_TIME_KEY, 0L) > interval;
	}

	public static void setDemoVersion(Context context, int version) {
		PreferenceWriter.putInt(context, PREFS_NAME, DEMO_VERSION_KEY, version);
	}

	public static void markUpgradeCheckTime(Context context) {
		PreferenceWriter.putLong(context, PREFS_NAME, CHECK_UPGRADE_TIME_KEY, System.currentTimeMillis());
	}

    public static UpgradeResponse getUpgrade(Context context) {
    	try {
			Object obj = readObject(context, UPGRADE_RESULT_KEY, UpgradeResponse.class);
			if (obj != null) {
				return (UpgradeResponse) obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

	/**
	 * Writes an empty string rather than removing the key, which readObject then reports as null.
	 * It opens the file directly with MODE_MULTI_PROCESS rather than through PrefsProvider.
	 */
	public static void clearLoginCache(Context context) {
		try {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(ACCOUNT_RESULT_KEY, "");
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isUpgraded(Context context) {
		return PreferenceWriter.getBoolean(context, PREFS_NAME, IS_UPGRADE_KEY, false);
	}

	/**
	 * Clears the global logged-in flag first, then rewrites the cached login with an empty token
	 * and uid but keeps its other fields. If no login is cached, the cast result is null, and the
	 * exception is printed, leaving only the flag cleared.
	 */
	public static void clearAccount(Context context) {
		AppFlags.loggedIn = false;
		try {
			LoginResponse response = (LoginResponse) readObject(context, ACCOUNT_RESULT_KEY, LoginResponse.class);
			response.setToken("");
			response.setUid("");
			BeautyDataStore.saveLogin(context, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the share URL is non-empty, or when both are present and the data is non-empty. A
	 * null URL, or null data behind an empty URL, throws inside the try and gives false.
	 */
	public static Boolean hasShareInfo(Context context) {
		ChannelInfoResponse result = getChannelInfo(context);
		if (result == null)
			return false;
		try {
			return !(result.getShareurl().isEmpty() && result.getSharedata().isEmpty());
		} catch (Exception e) {
			return false;
		}

	}

	public static int getDemoVersion(Context context) {
		return PreferenceWriter.getInt(context, PREFS_NAME, DEMO_VERSION_KEY, 0);
	}

	public static GetSplashADResponse getSplashAd(Context context) {
		try {
			Object obj = readObject(context, SPLASH_AD_KEY, GetSplashADResponse.class);
			if (obj != null) {
				return (GetSplashADResponse) obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
	
	/**
	 * Upper-cases and trims the input, then returns null for an odd length or for any character
	 * that is not a hex digit. Otherwise it packs each pair with the high nibble first, so "0aff"
	 * gives {0x0A, 0xFF}. After both increments i is even, so i / 2 - 1 indexes the pair just
	 * read.
	 */
	public static byte[] hexToBytes(String src) {
		byte[] dest = null;
		String ctl = src.toUpperCase().trim();
		int len = ctl.length();
		if (len % 2 != 0)
			return null;
		char[] chars = ctl.toCharArray();
		dest = new byte[len / 2];
		for (int i = 0; i < len;) {
			int pos = 0;
			if (chars[i] >= '0' && chars[i] <= '9') {
				pos += (chars[i++] - '0') * 16;
			} else if (chars[i] >= 'A' && chars[i] <= 'F') {
				pos += (chars[i++] - 'A' + 10) * 16;
			} else {
				return null;
			}

			if (chars[i] >= '0' && chars[i] <= '9') {
				pos += (chars[i++] - '0');
			} else if (chars[i] >= 'A' && chars[i] <= 'F') {
				pos += (chars[i++] - 'A' + 10);
			} else {
				return null;
			}
			dest[i / 2 - 1] = (byte) pos;
		}
		return dest;
	}

	public static void setLastNoticeId(Context context, int value) {
		PreferenceWriter.putInt(context, PREFS_NAME, LAST_NOTICE_ID_KEY, value);
	}

	public static ChannelInfoResponse getChannelInfo(Context context) {
		try {
			return (ChannelInfoResponse) readObject(context, CHANNEL_INFO_KEY, ChannelInfoResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    } 

	/**
	 * Overwrites endtime with now plus mfday seconds before caching. The default order's mfday of
	 * -1 therefore ends 1,000 ms before now.
	 */
	public static void saveOrderInfo(Context context, OrderInfoResponse result) {
		long mfday = result.getMfday();
		long expireAt = System.currentTimeMillis() + mfday * 1000;
		result.setEndtime(expireAt);
		writeCache(context, result, ORDER_RESULT_KEY);
	}

	public static void saveSplashAd(Context context, GetSplashADResponse adResult) {
		writeCache(context, adResult, SPLASH_AD_KEY);
	}

	public static void saveLogin(Context context, LoginResponse result) {		
		writeCache(context, result, ACCOUNT_RESULT_KEY);
	}

	/**
	 * Stored as a raw string, not JSON, so it is read with getKfInfo and not readObject.
	 */
	public static void saveKfInfo(Context context, String obj) {
		PreferenceWriter.putString(context, PREFS_NAME, KF_INFO_KEY, obj);
	}

	public static String getKfInfo(Context context) {
		return PreferenceWriter.getString(context, PREFS_NAME, KF_INFO_KEY, "");
	}

	public static void saveUpgrade(Context context, UpgradeResponse result) {
		writeCache(context, result, UPGRADE_RESULT_KEY);		
	}

	public static void saveChannelInfo(Context context, ChannelInfoResponse result) {
		writeCache(context, result, CHANNEL_INFO_KEY);		
	}

	public static void setUpgraded(Context context, boolean value) {
		PreferenceWriter.putBoolean(context, PREFS_NAME, IS_UPGRADE_KEY, value);
	}

	public static ChanelMessageResponse getMessageInfo(Context context) {
		try {
			return (ChanelMessageResponse) readObject(context, MESSAGE_INFO_KEY, ChanelMessageResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveMessageInfo(Context context, ChanelMessageResponse result) {
		writeCache(context, result, MESSAGE_INFO_KEY);		
	}

	/**
	 * Reads the cached channel message through the application context. It takes the old content
	 * when LicenseGate.mode is 2 and the current content otherwise. The text is returned only if
	 * it is longer than 50 characters; otherwise, or on any exception, the result is an empty
	 * string.
	 */
	public static String getMessageText() {
		try {
			ChanelMessageResponse result = getMessageInfo(ContextHolder.getContext());
			if (result != null) {
				String message = "";
				if (LicenseGate.mode == 2) {
					message = result.getOldcontent();
				} else {
					message = result.getContent();
				}
				if (message != null && !message.isEmpty() && message.length() > 50) {
					return message;
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getShareUrl(Context context) {
		ChannelInfoResponse result = getChannelInfo(context);
		if (result == null)
			return AppFlags.SHARE_URL_DEFAULT;
		return result.getShareurl();
	}

	public static void markInfoCheckTime(Context context) {
		PreferenceWriter.putLong(context, PREFS_NAME, CHECK_INFO_TIME_KEY, System.currentTimeMillis());
	}

	/**
	 * Measured from the mark set by markPayCacheTime; interval is in milliseconds, as
	 * System.currentTimeMillis is.
	 */
	public static boolean isPayCacheExpired(Context context, int interval) {
		return System.currentTimeMillis() - PreferenceWriter.getLong(context, PREFS_NAME, PAY_CACHE_TIME_KEY, 0L) > interval;
	}

	/**
	 * Paired with markInfoCheckTime, which both DataSyncThread.run and createDefaultOrder call
	 * after caching an order.
	 */
	public static boolean isInfoCheckDue(Context context, int interval) {
		return System.currentTimeMillis() - PreferenceWriter.getLong(context, PREFS_NAME, CHECK_INFO_TIME_KEY, 0L) > interval;
	}
}
