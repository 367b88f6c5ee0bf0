package com.solrolor.lib.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayResultActivity;
import com.alipay.sdk.app.PayTask;
import com.com.wechat.special.lib.AccountDialog;
import com.com.wechat.special.lib.PayStatus;
import com.com.wechat.special.lib.VipPayDialog;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.RefundActivity;
import com.solrolor.lib.VerifyLoginThread;
import com.solrolor.lib.bean.LoginResponse;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import unnamed.AppFlags;
import unnamed.LogoffDialog;
import unnamed.LogoffThread;
import unnamed.PayHelper;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AccountPayTest {

    private static final String PHONE = "13800000000";

    private Context context;
    private BackendServer server;
    private final List<Integer> whats = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();
    private final Handler recorder = new Handler(Looper.getMainLooper(), msg -> {
        whats.add(msg.what);
        objs.add(msg.obj);
        return true;
    });

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // as a phone, refuse undeclared activities
        server = BackendServer.ensureStarted();
        server.reset();
        DeviceInfo.init(context);
        AppFlags.loginEnabled = true;
        AppFlags.payBackupEnabled = true;
        PayHelper.payPending = false;
        PayTask.answerNext(6001);
        WXAPIFactory.lastReq = null;
    }

    private void run(Thread thread) throws Exception {
        thread.start();
        thread.join(30000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void cacheOrder() {
        BeautyDataStore.saveOrderInfo(context, BeautyApi.getOrderInfo());
    }

    // A login the server holds (its own code and login), saved as the account: {uid, token}.
    private String[] loginHeld() {
        assertEquals(0, BeautyApi.getVerificationCode(PHONE).getState());
        String[] ids = server.login(PHONE, server.issuedCode(PHONE));
        LoginResponse login = new LoginResponse();
        login.setUid(ids[0]);
        login.setToken(ids[1]);
        login.setUsername(PHONE);
        BeautyDataStore.saveLogin(context, login);
        return ids;
    }

    // The hidden colour stop: the call fails inside Color.parseColor.
    private static void assertStopsAtColour(org.junit.function.ThrowingRunnable call) {
        RuntimeException e = assertThrows(RuntimeException.class, call);
        boolean atParseColor = false;
        for (StackTraceElement frame : e.getStackTrace())
            atParseColor |= frame.getMethodName().equals("parseColor");
        assertTrue(atParseColor);
    }

    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView)
            found.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    // Every AccountDialog constructor starts with Color.parseColor of a hidden (empty) colour,
    // and the phone pattern that checks the user name is hidden too.
    @Test
    public void d1_accountDialogStopsAtHiddenColour() {
        assertStopsAtColour(() -> new AccountDialog(context));
        assertStopsAtColour(() -> new AccountDialog(context, context));
        assertFalse(AccountDialog.matchesPattern(PHONE));
    }

    // The code request as the dialog's getCode button runs it: started, code sent (login allowed),
    // the countdown text each second; once cancelled it reports nothing more.
    @Test
    public void d1_codeRequestCountsDownAndAllowsLogin() throws Exception {
        VerifyLoginThread thread = new VerifyLoginThread(context, recorder, true, PHONE, "");
        thread.start();
        waitFor(() -> whats.size() == 4);
        thread.cancelled = true;
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 4, 3, 3), whats);
        assertEquals("60 s", objs.get(2));
        assertEquals("59 s", objs.get(3));
        assertNotNull(server.issuedCode(PHONE));
    }

    @Test
    public void d1_refusedCodeRequestReportsServerMessage() throws Exception {
        run(new VerifyLoginThread(context, recorder, true, "", ""));
        assertEquals(List.of(0, 1), whats);
        assertEquals("No phone number", objs.get(1));
    }

    // BeautyApi.login posts to an empty (hidden) URL, so even the issued code fails.
    @Test
    public void d1_loginStopsAtHiddenUrl() throws Exception {
        BeautyApi.getVerificationCode(PHONE);
        run(new VerifyLoginThread(context, recorder, false, PHONE, server.issuedCode(PHONE)));
        assertEquals(List.of(0, 1), whats);
        assertNull(BeautyDataStore.getLogin(context));
        assertNotNull(server.issuedCode(PHONE));
    }

    // LogoffDialog stops at its hidden colour (field initializer); its LogoffThread deletes the
    // account the server holds and clears the saved one and AppFlags.loggedIn; a second try is
    // refused by the server.
    @Test
    public void d2_logoffDeletesHeldAccount() throws Exception {
        assertStopsAtColour(() -> new LogoffDialog(context, context, null, null));
        String[] ids = loginHeld();
        AppFlags.loggedIn = true;
        run(new LogoffThread(context, recorder, ids[0], ids[1]));
        assertEquals(List.of(0, 2), whats);
        assertFalse(AppFlags.loggedIn);
        assertFalse(server.holdsLogin(ids[1]));
        assertFalse(BeautyDataStore.getLogin(context).isAlive());

        whats.clear();
        objs.clear();
        run(new LogoffThread(context, recorder, ids[0], ids[1]));
        assertEquals(List.of(0, 1), whats);
        assertEquals("Not logged in", objs.get(1));
    }

    // The pay button shows its word; without a login it goes to AccountDialog (stops at its colour);
    // logged in, it saves the order on the server and runs the pay app, which starts its (declared)
    // screen and answers unpaid.
    @Test
    public void e1_payAsksLoginThenPaysUnpaid() throws Exception {
        cacheOrder();
        Intent intent = new Intent(context, PayActivity.class).putExtra("", 1);
        Activity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        View pay = activity.findViewById(R.id.btnPay);
        assertEquals("Pay", ((TextView) pay).getText().toString());
        assertStopsAtColour(pay::performClick);

        loginHeld();
        pay.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(1, server.savedOrders().size());
        assertEquals(1, server.savedOrders().get(0).get("type").getAsInt());
        assertTrue(PayHelper.payPending);
        assertEquals(AlipayResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new PayStatus(context).getStatusCode());
        assertFalse(activity.isFinishing());
    }

    // The pay button with an option the order info lacks (the hidden extra keys make type and
    // option the same number) fails before any order is saved. With a paid answer (the test's own),
    // the order goes to the server confirmation, which stops at getIsPay's hidden URL: no VIP, the
    // screen stays.
    @Test
    public void e1_paidAnswerStopsAtServerConfirmation() throws Exception {
        cacheOrder();
        loginHeld();
        Intent intent = new Intent(context, PayActivity.class);
        Robolectric.buildActivity(PayActivity.class, intent.putExtra("", 0)).setup().get().findViewById(R.id.btnPay).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(server.savedOrders().isEmpty());

        PayTask.answerNext(9000);
        Activity activity = Robolectric.buildActivity(PayActivity.class, intent.putExtra("", 1)).setup().get();
        activity.findViewById(R.id.btnPay).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, server.savedOrders().size());
        assertEquals(0, new PayStatus(context).getStatusCode());
        assertFalse(activity.isFinishing());
    }

    // WeChat pay stops: the prepay XML is built with a hidden charset and posted to a hidden URL, so the
    // reply is missing and no PayReq is sent; parseXml reads a flat reply, but the hidden root tag
    // name makes a nested one fail; pkinfo's hidden separator leaves the keys empty.
    @Test
    public void e2_wechatPayStopsAtHiddenCharsetAndUrl() throws Exception {
        server.setOrderField("pkinfo", Base64.encodeToString("app|mch|key".getBytes(), Base64.NO_WRAP));
        cacheOrder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager manager = new PayManager(activity);
        manager.pay("order1", "VIP", "", "");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(WXAPIFactory.lastReq);
        assertEquals("", PayConfig.appId);

        assertEquals("SUCCESS", manager.parseXml("<return_code>SUCCESS</return_code>").get("return_code"));
        assertNull(manager.parseXml("<xml><prepay_id>p1</prepay_id></xml>"));
    }

    // Alipay's submitOrder returns at once while its app keys are empty: nothing reaches the handler.
    @Test
    public void e3_alipayReturnsWhileKeysEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AlipayOrderHelper(activity, recorder).submitOrder(1, "VIP", "VIP", "1");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(whats.isEmpty());
    }

    // The VIP dialog lists the cached options; picking one opens PayActivity. PayActivity reads
    // its extras under hidden (empty) keys, so only the last one put (the title) arrives: the price
    // line shows it too.
    @Test
    public void e4_vipDialogOpensPayActivity() {
        cacheOrder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new VipPayDialog(activity, activity).show(-13);
        TextView lifetime = null;
        for (TextView t : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()))
            if (t.getText().toString().startsWith("Lifetime"))
                lifetime = t;
        lifetime.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());

        Activity payActivity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("Lifetime", ((TextView) payActivity.findViewById(R.id.tvPayTitle)).getText().toString());
        assertEquals("Lifetime", ((TextView) payActivity.findViewById(R.id.tvPayPrice)).getText().toString());
        payActivity.findViewById(R.id.payback).performClick();
        assertTrue(payActivity.isFinishing());
    }

    // The refund screen shows its (hidden) text and goes back.
    @Test
    public void e4_refundShowsTextAndGoesBack() {
        Activity activity = Robolectric.buildActivity(RefundActivity.class).setup().get();
        assertEquals("", ((TextView) activity.findViewById(R.id.refundtext)).getText().toString());
        activity.findViewById(R.id.payback2).performClick();
        assertTrue(activity.isFinishing());
    }

    // PayStatus follows the server's order state only: free, paid for days, paid for life.
    @Test
    public void e4_payStatusFollowsServerOrder() {
        cacheOrder();
        assertEquals(0, new PayStatus(context).getStatusCode());
        assertTrue(PayStatus.isExpired());
        assertTrue(new PayStatus(context).isLoginRequired());
        assertFalse(new PayStatus(context, false).isLoginRequired());

        server.markPaid(DeviceInfo.uniqueId, 2, 30);
        cacheOrder();
        PayStatus status = new PayStatus(context);
        assertEquals(2, status.getStatusCode());
        assertEquals(BeautyApi.getOrderInfo().getEnddate(), status.getEndDateText());
        assertFalse(PayStatus.isExpired());

        server.markPaid(DeviceInfo.uniqueId, 1, 0);
        cacheOrder();
        assertEquals(3, new PayStatus(context).getStatusCode());
    }
}
