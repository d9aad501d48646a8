/*
 * Robolectric tests driving the PayPal, ONE store and MyCard flows end to end against a local game
 * server that records form posts. Each test sets server replies per path, starts a pay, plays the
 * provider's part by feeding CWSDK.onActivityResult or flipping IapPlugin's paid flag, then waits
 * for the listener, the stored pending orders or the next started screen. Orders the server fails
 * to verify are expected to stay in the CoolWin preferences and be resent on the next pay.
 */
package com.cw.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.skplanet.dodo.IapPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tw.com.mycard.paymentsdk.baseLib.Config;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh server on its own port;
     * tearDown stops it.
     */
    private final TestSupport.GameServer server;
    /**
     * Copy-on-write because results may be added on another thread while waitFor reads them on the
     * test thread.
     */
    private final List<PayResult> results = new CopyOnWriteArrayList<PayResult>();
    private Activity activity;

    public PaymentsTest() throws Exception {
        server = new TestSupport.GameServer();
    }

    @Before
    public void setUp() throws Exception {
        // Every callback and auth setting points at this test's server, so all verification posts
        // land in its posts list.
        SDKParams params = new SDKParams();
        params.put("paypal_sandBoxModel", "true");
        params.put("paypal_clientID", "client-1");
        params.put("paypal_callBackUrl", server.url("/paypal"));
        params.put("paypal_currencyCode", "USD");
        params.put("onepay_id", "app-1");
        params.put("onepay_callBackUrl", server.url("/onestore"));
        params.put("mycard_facServiceId", "fac-1");
        params.put("mycard_authCodeUrl", server.url("/auth"));
        params.put("mycard_callBackUrl", server.url("/verify"));
        params.put("cw_customServiceUrl", "https://help.invalid/");
        // Resets CWSDK before the listener and token are set, so nothing carries over from an
        // earlier test.
        activity = TestSupport.startSdk(params);
        CWSDK.getInstance().setPayListener(results::add);
        CWSDK.getInstance().setUToken(new UToken("u-1"));
        // The three payment SDKs are inited only after CWSDK has its Activity and parameters.
        PayPalSDK.getInstance().initSDK(params);
        OneStorePaySDK.getInstance().init(params);
        MyCardSDK_CW.getInstance().init();
    }

    @After
    public void tearDown() {
        // IapPlugin's paid flag is static, so it is reset here to keep one test's purchase from
        // leaking into the next.
        IapPlugin.setPaid(false);
        server.stop();
    }

    private String stored(String key) {
        // Reads the same file SharedPreferencesUtils writes; the empty default lets contains
        // checks simply fail while a key is still missing.
        return activity.getSharedPreferences("CoolWin", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Pays through PayPal and returns its confirmation as the payment screen would. */
    private void payPayPal(String orderID) {
        // Price 1999 gives product ID gem_1999.
        PayPalSDK.getInstance().pay(TestSupport.order(orderID, 1999));
        // Takes the PayPal screen the pay started, so its request code can be echoed back.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), screen.intent.getComponent().getClassName());
        // Fakes a successful payment screen: RESULT_OK with a confirmation whose ID is PAY- plus
        // the order ID, e.g. PAY-o-1.
        CWSDK.getInstance().onActivityResult(screen.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", new PaymentConfirmation("PAY-" + orderID)));
    }

    @Test
    public void payPalConfirmationIsVerifiedAndReachesTheGame() throws Exception {
        // A state of 1 is the server's accepting answer.
        server.reply("/paypal", "{\"state\":1}");
        payPayPal("o-1");
        TestSupport.waitFor(() -> results.size() == 1);
        // The first post is the verification, carrying the order ID and the confirmation under
        // payment.
        Map<String, String> post = server.posts.get(0);
        assertEquals("o-1", post.get("orderID"));
        assertTrue(post.get("payment").contains("PAY-o-1"));
        assertEquals("gem_1999", results.get(0).getProductID());
    }


    @Test
    public void payPalKeepsAnUnverifiedOrderAndResendsItOnTheNextPay() throws Exception {
        // A state of 0 fails verification, so the order must be kept instead of reported.
        server.reply("/paypal", "{\"state\":0}");
        payPayPal("o-1");
        // Waits until the unverified order is saved under the payment key.
        TestSupport.waitFor(() -> stored("payment").contains("o-1"));
        assertTrue(results.isEmpty());

        // Now the server accepts; the next pay, for o-2, must first resend o-1.
        server.reply("/paypal", "{\"state\":1}");
        PayPalSDK.getInstance().pay(TestSupport.order("o-2", 500));
        TestSupport.waitFor(() -> results.size() == 1);
        // Post 0 was the failed try; post 1 is the resend of o-1.
        assertEquals("o-1", server.posts.get(1).get("orderID"));
        // An empty JSON array means nothing is pending once the resend succeeds.
        assertEquals("[]", stored("payment"));
    }

    @Test
    public void oneStorePaidPurchaseGoesToServerAndGameUnpaidDoesNot() throws Exception {
        server.reply("/onestore", "{\"state\":1}");
        OneStorePaySDK.getInstance().pay(TestSupport.order("o-1", 1000));
        // With the paid flag off no purchase happens, so draining the main looper must still leave
        // no result.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        // From here the plugin reports the purchase as paid.
        IapPlugin.setPaid(true);
        OneStorePaySDK.getInstance().pay(TestSupport.order("o-2", 1000));
        TestSupport.waitFor(() -> server.posts.size() == 1);
        assertEquals("o-2", server.posts.get(0).get("orderID"));
        // The purchase response forwarded to the server must contain the quoted "0000".
        assertTrue(server.posts.get(0).get("jsonResponse").contains("\"0000\""));
        assertEquals("gem_1000", results.get(0).getProductID());
    }

    @Test
    public void oneStoreKeepsAnOrderTheServerMissedAndResendsItOnTheNextPay() throws Exception {
        // No reply is set for /onestore, so the server answers 500 and the paid order has to be
        // kept under onepay_order.
        IapPlugin.setPaid(true);
        OneStorePaySDK.getInstance().pay(TestSupport.order("o-1", 1000));
        // A stored entry starts with the order ID followed by #.
        TestSupport.waitFor(() -> stored("onepay_order").contains("o-1#"));

        // Paid flag off: this pay buys nothing itself but must still resend the stored o-1 once
        // the server accepts.
        IapPlugin.setPaid(false);
        server.reply("/onestore", "{\"state\":1}");
        OneStorePaySDK.getInstance().pay(TestSupport.order("o-2", 1000));
        // The list is empty again after the resend succeeds.
        TestSupport.waitFor(() -> "[]".equals(stored("onepay_order")));
        assertEquals("o-1", server.posts.get(1).get("orderID"));
    }

    @Test
    public void myCardPaysWithTheAuthCodeAndVerifiesTheResult() throws Exception {
        // The auth-code reply nests ReturnCode 1 and AuthCode inside data.
        server.reply("/auth", "{\"state\":1,\"data\":{\"ReturnCode\":1,\"AuthCode\":\"AC-1\"}}");
        server.reply("/verify", "{\"state\":1}");
        MyCardSDK_CW.getInstance().pay(TestSupport.order("o-1", 9900));
        // Waits for the MyCard screen, which starts only after the auth-code post has returned.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Map<String, String> auth = server.posts.get(0);
        // Price 9900 hundredths is posted as 99.0; with no currency on the order or in params, TWD
        // is expected.
        assertEquals("99.0", auth.get("Code_Amount"));
        assertEquals("o-1", auth.get("Code_FacTradeSeq"));
        // The customer ID is the UToken's user ID set in setUp.
        assertEquals("u-1", auth.get("Code_CustomerId"));
        assertEquals("TWD", auth.get("Code_Currency"));
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The screen's request code must be 9999, which the result below echoes back.
        assertEquals(9999, screen.requestCode);
        assertEquals("AC-1", screen.intent.getStringExtra("authCode"));

        // Fakes the screen's result JSON for order o-1; the SDK must then post it under DATA to
        // the verify path.
        CWSDK.getInstance().onActivityResult(9999, Activity.RESULT_OK, new Intent().putExtra(Config.PaySDK_Result,
                "{\"returnCode\":1,\"payResult\":3,\"facTradeSeq\":\"o-1\"}"));
        TestSupport.waitFor(() -> results.size() == 1);
        assertTrue(server.posts.get(1).get("DATA").contains("o-1"));
        assertEquals("gem_9900", results.get(0).getProductID());
    }

    @Test
    public void myCardAuthCodeFailureShowsTheServersMessage() throws Exception {
        // A ReturnCode of 0 with a ReturnMsg means the auth code was refused; its message must
        // appear in a dialog.
        server.reply("/auth", "{\"state\":1,\"data\":{\"ReturnCode\":0,\"ReturnMsg\":\"bad service\"}}");
        MyCardSDK_CW.getInstance().pay(TestSupport.order("o-1", 9900));
        TestSupport.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("get AuthCode failed：bad service", shadowOf(dialog).getMessage().toString());
    }
}
