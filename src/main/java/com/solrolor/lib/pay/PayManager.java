/*
 * Runs a payment through the open SDK. pay() stores the order fields, loads PayConfig, creates the
 * IWXAPI client, a new PayReq and a log buffer, then starts PayTask2. On a background thread the
 * task builds a signed body (buildPayParams), posts it with HttpUtil.post and parses the reply
 * into a flat map. Back on the UI thread, onPrepayResult stores that map, fillPayRequest signs a
 * PayReq from it, and sendPayRequest hands it to the SDK. The static helpers keep a JSON backup of
 * paid status in a file and swap in alternate or server-supplied credentials.
 */
package com.solrolor.lib.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Xml;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.BeautyDataStore;
import com.google.gson.Gson;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.PayData;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

import unnamed.HttpClient2;
import unnamed.ReflectVoidMethod;
import unnamed.ProxyApplication;
import unnamed.AppFlags;
import unnamed.FileStore;

/**
 * 支付
 */

public class PayManager {

	private static final String EMPTY = "";

	/**
	 * Created by pay(); signAndLog and fillPayRequest append to it, so they depend on pay() having
	 * run first.
	 */
	StringBuffer logBuffer;

	Context context;

	public String orderNo;

	public String productName;

	public String notifyUrl;

	public String partnerKey;

	/**
	 * Set from the parsed prepay reply in onPrepayResult, just before fillPayRequest reads it.
	 */
	Map<String, String> prepayParams;

	IWXAPI wxApi;

	PayReq payRequest;

	public PayManager(Context context) {
		this.context = context;
	}

	/**
	 * The list order matters, because signParams concatenates the pairs in that order. On any
	 * exception the method returns null, and requestPrepay then posts null content.
	 */
	private String buildPayParams() {
		StringBuffer sb = new StringBuffer();

		try {
			// 随机数
			generateNonce();
			sb.append(ReflectVoidMethod.decode(""));

			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();

			// 公众号id
			packageParams.add(new BasicNameValuePair(ChanelMessageResponse.f(""), PayConfig.appId));

			// 密钥
			packageParams.add(new BasicNameValuePair(ReflectVoidMethod.decode(""), partnerKey));

			// 商品名称
			packageParams.add(new BasicNameValuePair(ChanelMessageResponse.f(""), productName));

			// 商户号
			packageParams.add(new BasicNameValuePair(ReflectVoidMethod.decode(""), PayConfig.partnerId));

			// 生成随机数
			packageParams.add(new BasicNameValuePair(ChanelMessageResponse.f(""), String.valueOf(Math.random()).substring(3, 17)));

			String openId = EMPTY;
			if (AppFlags.loginEnabled) {
				LoginResponse loginResponse = BeautyDataStore.getLogin(ProxyApplication.getInstance().getContext());
				if (loginResponse != null && loginResponse.isAlive()) {
					openId = EMPTY;
				}
			}
			packageParams.add(new BasicNameValuePair(ReflectVoidMethod.decode(""), openId));

			// 商品流水号
			packageParams.add(new BasicNameValuePair(ChanelMessageResponse.f(""), orderNo));

			packageParams.add(new BasicNameValuePair(ReflectVoidMethod.decode(""), ChanelMessageResponse.f("")));

			// 支付回调地址
			packageParams.add(new BasicNameValuePair(ReflectVoidMethod.decode(""), notifyUrl));

			packageParams.add(new BasicNameValuePair(ChanelMessageResponse.f(""), ReflectVoidMethod.decode("")));

			// The signature is computed before the sign pair is added, so it does not cover
			// itself.
			String sign = signParams(packageParams);
			// 签名
			packageParams.add(new BasicNameValuePair(ChanelMessageResponse.f(""), sign));

			String xmlstring = buildStringToSign(packageParams);
			xmlstring = new String(xmlstring.toString().getBytes(), ReflectVoidMethod.decode(""));

			return xmlstring;

		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 对一个string做签名
	 */
	private String signParams(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(ChanelMessageResponse.f("")).append(PayConfig.apiKey);
		String sb_toStringed = sb.toString();
		String md5 = Md5Util.md5(sb_toStringed.getBytes());
		md5 = md5.toUpperCase();
		return md5;
	}

	/**
	 * Walks from the last character backwards, XOR-ing alternately with 0x6e and 0x10. For a
	 * length of 3, indexes 2, 1 and 0 use 0x6e, 0x10 and 0x6e. A non-String argument throws
	 * ClassCastException.
	 */
	public static String xorDecode(Object value) {
		char[] arr = ((String) value).toCharArray();
		final int len = arr.length;
		char[] result = new char[len];
		for (int i = len - 1; i >= 0; i--) {
			result[i] = (char) (arr[i] ^ 0x6e);
			i--;
			if(i<0) break;
			result[i] = (char) (arr[i] ^ 0x10);
		}
		return new String(result);
	}

	/**
	 * Only casts its argument to String and returns it.
	 */
	public static String decode(Object value) {
		return (String) value;
	}

	private static final String PAY_BACKUP_FILE = ".beautypay";

	// The payment backup, or null when there is none.
	public static PayData getPayData() {
		try {
			return new Gson().fromJson(FileStore.readFile(PAY_BACKUP_FILE), PayData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Status 0: the cached order info just came from the server; back up what it holds as paid,
	// unless the backup already holds more (a lifetime type or a later end time).
	public static void setPayStatus(int status) {
		if (status != 0 || !AppFlags.payBackupEnabled)
			return;
		OrderInfoResponse info = BeautyDataStore.getOrderInfo(ProxyApplication.getInstance().getContext());
		if (info == null || info.getPricetype() <= 0)
			return;
		boolean lifetime = info.getPricetype() == 1 || info.getPricetype() == 4;
		if (!lifetime && info.getEndtime() <= System.currentTimeMillis())
			return;
		PayData old = getPayData();
		// For a non-lifetime order ending at 1500, an existing backup with payTime 2000 is kept. A
		// backup with priceType 1 or 4 is never replaced.
		if (old != null && (old.priceType == 1 || old.priceType == 4 || (!lifetime && old.payTime >= info.getEndtime())))
			return;
		PayData data = new PayData();
		data.uniqueId = DeviceInfo.uniqueId;
		data.priceType = info.getPricetype();
		data.payTime = info.getEndtime();
		FileStore.writeFile(new Gson().toJson(data), PAY_BACKUP_FILE);
	}

	/**
	 * The package-name check runs first. The server-supplied pkinfo then overrides it, but only
	 * when the Base64-decoded text splits into exactly three parts: appId, partnerId and apiKey. A
	 * null pkinfo, or bad Base64, throws inside the second try and is ignored, so the earlier
	 * values stay.
	 */
	public static void loadPayConfig(Context context) {
		try {
			if (context.getPackageName().equals(ChanelMessageResponse.f(""))) {
				PayConfig.appId = PayConfig.altAppId;
				PayConfig.partnerId = PayConfig.altPartnerId;
				PayConfig.apiKey = PayConfig.altApiKey;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			OrderInfoResponse orderInfoResponse = BeautyDataStore.getOrderInfo(context);
			if (orderInfoResponse != null) {
				String pkinfo = orderInfoResponse.getPkinfo();
				byte[] decodeBytes = pkinfo.getBytes();
				decodeBytes = Base64.decode(decodeBytes,Base64.DEFAULT);
				String decode = new String(decodeBytes);
				String[] paras = decode.split(ReflectVoidMethod.decode(""));
				if (paras.length == 3) {
					PayConfig.appId = paras[0];
					PayConfig.partnerId = paras[1];
					PayConfig.apiKey = paras[2];
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the same pre-hash string as signParams but does not upper-case the digest. It also
	 * appends the whole pre-hash string to logBuffer.
	 */
	private String signAndLog(List<NameValuePair> p) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p.size(); i++) {
			sb.append(p.get(i).getName());
			sb.append('=');
			sb.append(p.get(i).getValue());
			sb.append('&');
		}
		sb.append(ReflectVoidMethod.decode("")).append(PayConfig.apiKey);
		logBuffer.append(ChanelMessageResponse.f("")).append(sb.toString()).append(ReflectVoidMethod.decode(""));
		String signStr = sb.toString();
		String packageSign = Md5Util.md5(signStr.getBytes());
		return packageSign;
	}

	private void sendPayRequest() {
		wxApi.registerApp(PayConfig.appId);
		// sendReq returning false leads only to a toast; nothing else is retried or reported.
		if (!wxApi.sendReq(payRequest)) {
			Toast.makeText(context, ReflectVoidMethod.decode(""), Toast.LENGTH_LONG).show();
		}
	}

	private long currentTimeSeconds() {
		// Integer division truncates, for example 12345678 ms becomes 12345 seconds.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Builds the request body, not a string for signing. It wraps each pair's value in open and
	 * close markers built from its name, in list order, between a fixed prefix and suffix.
	 */
	private String buildStringToSign(List<NameValuePair> l) {
		StringBuilder builder = new StringBuilder();
		builder.append(ChanelMessageResponse.f(""));
		for (int i = 0; i < l.size(); i++) {
			builder.append(ReflectVoidMethod.decode("") + l.get(i).getName() + ChanelMessageResponse.f(""));
			builder.append(l.get(i).getValue());
			builder.append(ReflectVoidMethod.decode("") + l.get(i).getName() + ChanelMessageResponse.f(""));
		}
		builder.append(ReflectVoidMethod.decode(""));
		return builder.toString();
	}

	private String generateNonce() {
		Random random = new Random();
		// random.nextInt(10000) allows at most 10000 distinct inputs, and so at most 10000
		// distinct nonces.
		return Md5Util.md5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private String generateTradeNo() {
		Random random = new Random();
		return Md5Util.md5(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Needs a non-null prepayParams and logBuffer. It signs six pairs in a fixed order with
	 * signAndLog, so reordering them changes the signature.
	 */
	private void fillPayRequest() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		payRequest.appId = PayConfig.appId;
		payRequest.partnerId = PayConfig.partnerId;
		payRequest.prepayId = prepayParams.get(ChanelMessageResponse.f(""));
		payRequest.packageValue = ReflectVoidMethod.decode("") + prepayParams.get(ChanelMessageResponse.f(""));
		payRequest.nonceStr = generateNonce();
		payRequest.timeStamp = String.valueOf(currentTimeSeconds());

		params.add(new BasicNameValuePair(ReflectVoidMethod.decode(""), payRequest.appId));

		// 随机串
		params.add(new BasicNameValuePair(ChanelMessageResponse.f(""), payRequest.nonceStr));

		// 数据包
		params.add(new BasicNameValuePair("", payRequest.packageValue));

		// 商户id
		params.add(new BasicNameValuePair(ReflectVoidMethod.decode(""), payRequest.partnerId));

		// 预充值id
		params.add(new BasicNameValuePair(ChanelMessageResponse.f(""), payRequest.prepayId));

		params.add(new BasicNameValuePair("", payRequest.timeStamp));
		payRequest.sign = signAndLog(params);

		logBuffer.append(ReflectVoidMethod.decode("") + payRequest.sign + ChanelMessageResponse.f(""));
	}

	/**
	 * Builds a flat map from tag name to text. nextText moves the parser to the matching end tag,
	 * and a repeated tag overwrites the earlier value. An element with child elements makes
	 * nextText throw, and null input fails in StringReader; both are caught and return null.
	 */
	public Map<String, String> parseXml(String xml) {
		try {
			Map<String, String> xmlMap = new HashMap<String, String>();
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String nodeName = pullParser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (!ChanelMessageResponse.f("").equals(nodeName))
						xmlMap.put(nodeName, pullParser.nextText());
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
			return xmlMap;
		} catch (Exception e) {
		}
		return null;
	}

	public void pay(String orderNo,String productName,String notifyUrl ,String partnerKey ){

		this.orderNo = orderNo;
		this.productName = productName;
		this.notifyUrl = notifyUrl;
		this.partnerKey = partnerKey;


		// Runs before createWXAPI, so the client and the later registerApp use the final appId.
		loadPayConfig(context);
		wxApi = WXAPIFactory.createWXAPI(context, PayConfig.appId, true);
		payRequest = new PayReq();
		logBuffer = new StringBuffer();
		wxApi.registerApp(PayConfig.appId);
		new PayTask2().execute();
	}


	/**
	 * doInBackground runs off the UI thread; onPostExecute delivers its result on the UI thread,
	 * where the toasts and the SDK call happen.
	 */
	private class PayTask2 extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Map<String,String> result) {
			onPrepayResult(result);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return requestPrepay(params);
		}

		protected Map<String, String> requestPrepay(Void... params) {

			// 开始表单提交
			try {
				String content = buildPayParams();
				String url = String.format(HttpClient2.decode(""));
				byte[] buf = HttpUtil.post(url, content);
				// When post returns null, new String(null) throws NullPointerException. The catch
				// turns it into null, which onPrepayResult reports with a toast.
				String xmlContent = new String(buf);
				// 将xml解析为map
				return parseXml(xmlContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPrepayResult(Map<String, String> xml) {
			if (xml == null) {
				Toast.makeText(context, HttpClient2.decode(""), Toast.LENGTH_LONG).show();
				return;
			}
			logBuffer.append(PayStrings.decode("") + xml.get(HttpClient2.decode("")) + PayStrings.decode(""));
			// Must be assigned before fillPayRequest, which reads the prepay fields from this map.
			prepayParams = xml;
			fillPayRequest();
			sendPayRequest();
		}
	}
}
