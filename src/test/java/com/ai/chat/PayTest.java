/*
 * Drives the gem shop and the subscription screen under Robolectric after a real sign-in. It plays
 * the Play Billing side by calling BillingManager's listener methods directly. Each test resets
 * AppHost, signs in through SignInTest and waits for gems to be stored locally, so the server's
 * balance can serve as the starting point. playReports feeds a hand-built Purchase to
 * onPurchasesUpdated, and playAnswersOk then reflectively calls the named result method, so a
 * purchase is reported first and answered second. Assertions compare local prefs, the server's
 * stored user JSON and what the screen shows.
 */
package com.ai.chat;

import static com.ai.chat.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingManager;
import app.prefs.AppPrefs;

import com.ai.chat.module.main.MainActivity;
import com.ai.chat.module.pay.PayForConsumeActivity;
import com.ai.chat.module.pay.PayForSubscribeActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Collections;

import widget.LoadingDialog;

/** The gem shop and the subscription screen, unpaid by default, and what follows a purchase Play reports. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * One OK result reused for every simulated answer: the purchase update, the consume result and
     * the acknowledge result.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    @Before
    public void setUp() throws Exception {
        // Resets the shared harness before every test, since each test below signs in a new
        // account by its own email and reads balances from it.
        AppHost.reset();
    }

    private static MainActivity signedIn(String email) throws Exception {
        MainActivity main = SignInTest.signIn(email, "secret1");
        // Sign-in alone does not mean the balance has arrived, so this waits for a positive local
        // token count; an account starting with zero gems would never meet this condition.
        AppHost.waitUntil("the user's gems", () -> AppPrefs.getTokenCount() > 0);
        return main;
    }

    private static long serverGems(String email) throws Exception {
        // Reads the balance straight from the server's stored user JSON under iap.tokenCount, so
        // credits are checked apart from what the app shows.
        return AppHost.server().findUserByEmail(email).getAsJsonObject("iap").get("tokenCount").getAsLong();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int background(android.app.Activity screen, int id) {
        // Gives the drawable resource id the view's background was created from, which is how the
        // selected and the normal plan frames are told apart.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static boolean loadingShown() {
        // True only if a LoadingDialog among all dialogs shown so far is still showing; one that
        // was shown and then dismissed does not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Play reports a purchase to the app's PurchasesUpdatedListener, as after the purchase sheet. */
    private static Purchase playReports(String productId, String token) throws Exception {
        // Builds the purchase JSON by hand with purchaseState 0 and acknowledged false. The token
        // is used both as purchaseToken and inside orderId, so two reports with the same token
        // describe the same purchase.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA." + token + "\",\"packageName\":\"" + AppHost.app().getPackageName()
                + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\""
                + token + "\",\"acknowledged\":false}", "signature");
        // Hands the purchase to the BillingManager singleton as Play would, then steps the app so
        // the handling that follows the update runs before any assertion.
        BillingManager.getInstance(AppHost.app()).onPurchasesUpdated(OK, Collections.singletonList(purchase));
        AppHost.step();
        return purchase;
    }

    /** Play's OK to the consume or acknowledge request: the body of the listener BillingManager handed the client. */
    private static void playAnswersOk(String listener, Object... args) throws Exception {
        // Searches every declared method, private ones included, by name and invokes each match on
        // the singleton with the given arguments; a name that matches nothing invokes nothing and
        // raises no error.
        for (Method m : BillingManager.class.getDeclaredMethods()) {
            if (m.getName().equals(listener)) {
                m.setAccessible(true);
                m.invoke(BillingManager.getInstance(AppHost.app()), args);
            }
        }
    }

    @Test
    public void shopFromDiscoverShowsThePlansAndEndsInBillingUnavailable() throws Exception {
        MainActivity main = signedIn("pay-shop@example.com");
        long gems = serverGems("pay-shop@example.com");
        main.findViewById(R.id.layout_diamond_count).performClick();
        PayForConsumeActivity shop = screen(PayForConsumeActivity.class);

        // The shop header shows the same balance the server holds, and the free plan row is
        // hidden.
        assertEquals(String.valueOf(gems), text(shop, R.id.tv_diamond_count));
        assertEquals(View.GONE, shop.findViewById(R.id.layout_pay_plan_free).getVisibility());
        // Joining the three price labels checks in one assertion that all of them are empty.
        assertEquals("no prices cached", "", text(shop, R.id.tv_plan_1_price) + text(shop, R.id.tv_plan_2_price) + text(shop, R.id.tv_plan_3_price));
        // Plan 2 starts selected; tapping plan 1 moves the select frame to it and returns plan 2
        // to the normal frame.
        assertEquals(R.drawable.bg_common_frame_pay_item_select, background(shop, R.id.layout_pay_plan_2));
        shop.findViewById(R.id.layout_pay_plan_1).performClick();
        assertEquals(R.drawable.bg_common_frame_pay_item_select, background(shop, R.id.layout_pay_plan_1));
        assertEquals(R.drawable.bg_common_frame_pay_item_normal, background(shop, R.id.layout_pay_plan_2));

        shop.findViewById(R.id.tv_continue).performClick();
        // Stepping lets the failed billing attempt started by Continue reach the screen as a
        // dialog.
        AppHost.step();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(shop.getString(R.string.dlg_billing_unavailable), shadowOf(dialog).getMessage().toString());
        // The loading dialog must be gone once the error shows, the shop stays on top, and neither
        // the local nor the server balance moves.
        assertFalse(loadingShown());
        assertSame(shop, AppHost.top());
        assertEquals(gems, AppPrefs.getTokenCount());
        assertEquals(gems, serverGems("pay-shop@example.com"));
    }

    @Test
    public void gemPurchaseIsUploadedAndCreditedOncePerToken() throws Exception {
        MainActivity main = signedIn("pay-gems@example.com");
        long gems = serverGems("pay-gems@example.com");
        main.findViewById(R.id.layout_diamond_count).performClick();
        PayForConsumeActivity shop = screen(PayForConsumeActivity.class);

        Purchase purchase = playReports("hiai_500_gems", "gems-token-1");
        // the real client cannot consume without Play: the record is kept, nothing is credited
        assertEquals("gems-token-1", AppPrefs.getRechargeList().getList().get(0).getToken());
        assertSame(shop, AppHost.top());
        assertEquals(gems, serverGems("pay-gems@example.com"));

        // Simulates Play's OK to the consume request, which is the point where credit happens. The
        // app is then expected back on the main screen.
        playAnswersOk("onConsumeResult", purchase, OK, "gems-token-1");
        screen(MainActivity.class);
        // The 500 matches the product id hiai_500_gems; the server, the main screen's counter and
        // the emptied pending list all reflect the credit.
        assertEquals(gems + 500, serverGems("pay-gems@example.com"));
        assertEquals(String.valueOf(gems + 500), text(main, R.id.tv_diamond_count));
        assertTrue(AppPrefs.getRechargeList().getList().isEmpty());

        // Reporting and consuming the same token again must not credit twice: the upload still
        // clears the pending record, but both balances stay at gems + 500.
        playAnswersOk("onConsumeResult", playReports("hiai_500_gems", "gems-token-1"), OK, "gems-token-1");
        AppHost.waitUntil("the second upload", () -> AppPrefs.getRechargeList().getList().isEmpty());
        assertEquals(gems + 500, serverGems("pay-gems@example.com"));
        assertEquals(gems + 500, AppPrefs.getTokenCount());
    }

    @Test
    public void subscriptionIsCheckedUploadedAndRestoredFromTheStoredToken() throws Exception {
        MainActivity main = signedIn("pay-sub@example.com");
        // Opened straight from an intent on the main screen rather than by tapping a button.
        PayForSubscribeActivity subscribe = (PayForSubscribeActivity) AppHost.start(new Intent(main, PayForSubscribeActivity.class));
        // Restore stays hidden while no subscription purchase token is stored.
        assertEquals(View.GONE, subscribe.findViewById(R.id.tv_restore).getVisibility());
        subscribe.findViewById(R.id.layout_subscribe_plan_3).performClick();
        assertEquals(R.drawable.bg_common_frame_pay_item_select, background(subscribe, R.id.layout_subscribe_plan_3));
        assertEquals(R.drawable.bg_common_frame_pay_item_normal, background(subscribe, R.id.layout_subscribe_plan_2));

        // The subscription's token is saved in prefs as soon as Play reports it, before any
        // acknowledgement.
        Purchase purchase = playReports("hiai.premium", "sub-token-1");
        assertEquals("sub-token-1", AppPrefs.getPurchaseToken());
        assertSame("the real client cannot acknowledge without Play", subscribe, AppHost.top());
        // After Play's OK to the acknowledge request the app returns to the main screen and the
        // upgrade flag is set.
        playAnswersOk("onAcknowledgeResult", purchase, OK);
        screen(MainActivity.class);
        assertTrue(AppPrefs.isUpgradeShown());

        subscribe = (PayForSubscribeActivity) AppHost.start(new Intent(main, PayForSubscribeActivity.class));
        // Reopening the screen with a stored token shows Restore; tapping it returns to the main
        // screen with no loading dialog left open.
        assertEquals(View.VISIBLE, subscribe.findViewById(R.id.tv_restore).getVisibility());
        subscribe.findViewById(R.id.tv_restore).performClick();
        screen(MainActivity.class);
        assertFalse(loadingShown());
    }
}
