/*
 * Runs the library's startup sync and its direct API calls against a local stub backend under
 * Robolectric, then checks what lands in the local caches, the payment backup and the requests the
 * server logged. Each test starts from a reset server and fixed AppFlags, seeds server state (paid
 * marks, channel, message, files), calls DataSyncThread or BeautyApi, and reads results back
 * through BeautyDataStore, PayStatus and PayManager. The helper sync blocks until the sync thread
 * ends, so the assertions after it see finished writes.
 */
package com.solrolor.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import com.com.wechat.special.lib.PayStatus;
import com.solrolor.lib.bean.*;
import com.solrolor.lib.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import unnamed.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    /**
     * Deliberately over fifty characters, so the test can check that the long notice, not the
     * short one, is what getMessageText returns.
     */
    private static final String LONG_TEXT = "A notice from the channel that is longer than fifty characters in all.";

    private Context context;
    /**
     * ensureStarted hands back one server shared by every test, so its recorded requests and state
     * must be cleared in setUp.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        server = BackendServer.ensureStarted();
        // Without this, paid marks, failure mode and logged requests from an earlier test would
        // leak into the next one.
        server.reset();
        DeviceInfo.init(context);
        AppFlags.loginEnabled = true;
        AppFlags.payBackupEnabled = true;
        // Cleared so the channel test can see the sync set it to true.
        AppFlags.adChecked = false;
    }

    /**
     * Blocks the test thread until the sync thread ends; prepare must run before start.
     */
    private void sync(Handler handler) throws Exception {
        DataSyncThread thread = new DataSyncThread(context, handler, true);
        thread.prepare();
        thread.start();
        // Bounded wait: a hung sync fails the assertion below after 30 s instead of blocking the
        // whole suite.
        thread.join(30000);
        assertFalse(thread.isAlive());
    }

    /**
     * Scans every logged request and keeps the last one whose path starts with the endpoint, so
     * repeated calls yield the newest; null when none matched.
     */
    private String lastRequest(String endpoint) {
        String found = null;
        for (String r : server.requests())
            if (r.startsWith("/api/Beauty/" + endpoint))
                found = r;
        return found;
    }

    // The startup sync posts start and end, saves the device's order with its end time
    // and backs up what the server holds as paid (a test's own markPaid).
    @Test
    public void c1_syncWithHandlerSavesOrderWithEndTime() throws Exception {
        server.markPaid(DeviceInfo.uniqueId, 2, 30);
        List<Integer> whats = new ArrayList<>();
        // The callback returns the result of whats.add, which is true, so each message counts as
        // handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what));
        long before = System.currentTimeMillis();
        sync(handler);
        // The handler lives on the main looper, so its posted messages only run once the looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(DataSyncThread.MSG_START, DataSyncThread.MSG_END), whats);
        // The trailing space keeps the prefix from also matching NewOrderInfoAppUser.
        assertNotNull(lastRequest("NewOrderInfo "));
        assertNull(lastRequest("NewOrderInfoAppUser"));
        OrderInfoResponse info = BeautyDataStore.getOrderInfo(context);
        assertEquals(2, info.getPricetype());
        assertEquals(3, info.getPayinfo().size());
        // markPaid gave 30 days; a 29-day floor leaves slack for rounding. The L suffixes keep 29
        // × 86400000 = 2,505,600,000 from overflowing int (max 2,147,483,647).
        assertTrue(info.getEndtime() >= before + 29L * 86400000L);
        assertEquals(2, new PayStatus(context).getStatusCode());
        PayData backup = PayManager.getPayData();
        assertEquals(DeviceInfo.uniqueId, backup.uniqueId);
        // The backup's payTime is expected to equal the cached order's end time exactly.
        assertEquals(info.getEndtime(), backup.payTime);
    }

    // The server gives nothing -> a default order, and no channel info is cached.
    @Test
    public void c1_serverDownGivesDefaultOrder() throws Exception {
        // Every request fails, so the sync has only its built-in fallback order to save.
        server.setFailing(true);
        sync(null);
        OrderInfoResponse info = BeautyDataStore.getOrderInfo(context);
        assertEquals(1, info.getIsFree());
        assertEquals(3, info.getPayinfo().size());
        assertNull(BeautyDataStore.getChannelInfo(context));
        assertNull(BeautyDataStore.getSplashAd(context));
    }

    // A held login asks NewOrderInfoAppUser for the account's order; after the account is
    // logged out on the server, the server answers islogin=1 and the account is cleared.
    @Test
    public void c1_loggedInUserThenIsloginClearsAccount() throws Exception {
        String phone = "13800000000";
        assertEquals(0, BeautyApi.getVerificationCode(phone).getState());
        // The server's own issued code completes the login; held[0] is the uid and held[1] the
        // token.
        String[] held = server.login(phone, server.issuedCode(phone));
        LoginResponse login = new LoginResponse();
        login.setUid(held[0]);
        login.setToken(held[1]);
        BeautyDataStore.saveLogin(context, login);
        // Type 1 with 0 days is the lifetime case, which PayStatus reports as 3 below.
        server.markPaid(held[0], 1, 0);

        sync(null);
        assertTrue(lastRequest("NewOrderInfoAppUser").contains(held[1]));
        assertEquals(3, new PayStatus(context).getStatusCode());
        assertTrue(BeautyDataStore.getLogin(context).isAlive());

        // Logging out on the server alone; the local login is only cleared by the next sync.
        assertEquals(0, BeautyApi.logout(held[0], held[1]).getState());
        assertFalse(server.holdsLogin(held[1]));
        sync(null);
        assertFalse(BeautyDataStore.getLogin(context).isAlive());
        // A cleared login keeps an object with an empty token rather than becoming null.
        assertEquals("", BeautyDataStore.getLogin(context).getToken());
    }

    // Channel, message, splash-ad config of the program's package cached and read back; the
    // customer-service info stops at the hidden JSON key that getKfInfo reads, so nothing is cached for it.
    @Test
    public void c2_channelMessageSplashAndKfInfo() throws Exception {
        server.setChannel(DeviceInfo.packageName, "Share me", "http://share.example/x");
        server.setMessage(DeviceInfo.packageName, "short", LONG_TEXT);
        server.setSplashAd(DeviceInfo.packageName, 0, 2);
        server.setKfInfo(DeviceInfo.packageName, "Customer service");
        sync(null);

        // Title and URL are joined with no separator.
        assertEquals("Share me" + "http://share.example/x", BeautyDataStore.getShareText(context));
        assertTrue(BeautyDataStore.hasShareInfo(context));
        assertEquals(LONG_TEXT, BeautyDataStore.getMessageText());
        assertEquals(2, BeautyDataStore.getSplashAd(context).getAdtype());
        assertTrue(AppFlags.adChecked);
        assertNotNull(lastRequest("GetKfInfo"));
        // The request is still sent (checked above), yet the parsed result is null.
        assertNull(BeautyApi.getKfInfo());
        assertEquals("", BeautyDataStore.getKfInfo(context));
    }

    // The other calls reach their endpoints and return the parsed replies.
    @Test
    public void c3_otherCallsReachTheirEndpoints() throws Exception {
        OrderInfoResponse saved = BeautyApi.saveOrder(2);
        assertEquals(1, saved.getIsFree());
        // The first saved order records the requested type and the app's package name.
        assertEquals(2, server.savedOrders().get(0).get("type").getAsInt());
        assertEquals(context.getPackageName(), server.savedOrders().get(0).get("package").getAsString());
        // 99 matches no price option, so the call returns null and the server stores nothing new.
        assertNull(BeautyApi.saveOrder(99));   // not in the price list
        assertEquals(1, server.savedOrders().size());

        assertEquals(1, BeautyApi.getWxOtherfile(1).getState());
        byte[] apk = "apk bytes".getBytes();
        String url = server.putFile("GetWxOtherfile", 1, "clone.apk", apk);
        GetWxOtherfileResponse wx = BeautyApi.getWxOtherfile(1);
        assertEquals(url, wx.getFurl());
        // Compares the MD5 of the served bytes, as lowercase hex, with the md5 the reply carries.
        assertEquals(BeautyDataStore.bytesToHex(java.security.MessageDigest.getInstance("MD5").digest(apk)).toLowerCase(), wx.getMd5());
        assertEquals(1, BeautyApi.getOtherfile(1).getState());   // the program's own build is another table

        assertEquals(0, BeautyApi.saveException(3, "boom").getState());
        assertEquals("boom", server.errors().get(0).get("errormsg").getAsString());
        // Logging out an unknown uid and requesting a code for an empty phone are both refused
        // with state 1.
        assertEquals(1, BeautyApi.logout("nobody", "none").getState());
        assertEquals(1, BeautyApi.getVerificationCode("").getState());

        // Hidden-string stops: getFParams reads a hidden key; login, getUpgrade and getIsPay have empty URLs.
        server.setFParams(DeviceInfo.brand, DeviceInfo.model, "params");
        assertEquals("", BeautyApi.getFParams());
        assertNotNull(lastRequest("GetFParams"));
        assertNull(BeautyApi.login("13800000000", "123456"));
        assertNull(BeautyApi.getUpgrade());
        assertNull(BeautyApi.getIsPay("u", "t", "p"));
    }

    // The payment backup rides along: a lifetime backup against a cached paid-for-days order is pushed (isf 1).
    @Test
    public void c3_payBackupFieldsInRequests() throws Exception {
        // First a lifetime purchase is backed up (priceType 1).
        server.markPaid(DeviceInfo.uniqueId, 1, 0);
        sync(null);
        assertEquals(1, PayManager.getPayData().priceType);
        server.markPaid(DeviceInfo.uniqueId, 2, 30);
        sync(null);
        // A later paid-for-days mark does not overwrite the lifetime backup.
        assertEquals(1, PayManager.getPayData().priceType);   // the backup keeps the lifetime type
        String request = lastRequest("NewOrderInfo ");
        assertTrue(request.contains("\"bakid\":\"" + DeviceInfo.uniqueId + "\""));
        // A baktime of -1 goes with the lifetime backup.
        assertTrue(request.contains("\"baktime\":-1"));
        BeautyApi.getOrderInfo();
        assertTrue(lastRequest("NewOrderInfo ").contains("\"isf\":1"));

        AppFlags.payBackupEnabled = false;
        BeautyApi.getOrderInfo();
        // With backups disabled the request still carries bakid, but empty.
        assertTrue(lastRequest("NewOrderInfo ").contains("\"bakid\":\"\""));
    }

    // Cache helpers.
    @Test
    public void c4_cacheHelpers() {
        // -1 as an unsigned byte is 255, so the bytes read 00 0F FF 20.
        byte[] bytes = {0, 15, -1, 32};
        assertEquals("000FFF20", BeautyDataStore.bytesToHex(bytes));
        // Lowercase hex parses back to the same bytes.
        assertArrayEquals(bytes, BeautyDataStore.hexToBytes("000fff20"));
        // An odd length ("ABC") and a non-hex digit ("0G") both return null.
        assertNull(BeautyDataStore.hexToBytes("ABC"));
        assertNull(BeautyDataStore.hexToBytes("0G"));

        assertEquals("", BeautyDataStore.getShareText(context));   // no channel info: the defaults
        assertFalse(BeautyDataStore.hasShareInfo(context));
        BeautyDataStore.setLastNoticeId(context, 7);
        assertEquals(7, BeautyDataStore.getLastNoticeId(context));

        // A stored demo version of 4 below versionCode 5 counts as limit reached, while writing a
        // count of 5 clears it.
        DeviceInfo.versionCode = 5;
        BeautyDataStore.setDemoVersion(context, 4);
        assertTrue(DemoState.isDemoLimitReached());
        DemoState.writeDemoCount(5);
        assertEquals(5, DemoState.readDemoCount());
        assertFalse(DemoState.isDemoLimitReached());

        // Nothing has been marked yet, so the 60 s window counts as expired or due until the
        // matching mark call.
        assertTrue(BeautyDataStore.isPayCacheExpired(context, 60000));
        BeautyDataStore.markPayCacheTime(context);
        assertFalse(BeautyDataStore.isPayCacheExpired(context, 60000));
        assertTrue(BeautyDataStore.isInfoCheckDue(context, 60000));
        BeautyDataStore.markInfoCheckTime(context);
        assertFalse(BeautyDataStore.isInfoCheckDue(context, 60000));
        BeautyDataStore.markUpgradeCheckTime(context);
        assertFalse(BeautyDataStore.isUpgradeCheckDue(context, 60000));
    }
}
