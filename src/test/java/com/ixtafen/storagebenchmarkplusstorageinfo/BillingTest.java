/*
 * Tests the billing, ads, update and back-key paths of MainActivity by calling the billing
 * listener callbacks directly with hand-built results. purchase builds a Purchase from JSON
 * holding only the product, state, token and acknowledged fields, and result wraps a bare response
 * code. proItem inflates the options menu into a RoboMenu to read whether the pro entry is shown.
 * Each test launches through AppTestBase.start with extra preference pairs, then reads the outcome
 * from the storage preferences, view visibility and snackbar text. The AppLovin consent state is
 * static, so it is reset after every test.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Base64;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.io.IOException;
import java.time.Duration;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import app.benchmark.history.BenchmarkFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import app.billing.BillingAndAdsListener;
import app.billing.BillingUpdateListener;
import app.billing.PurchaseAcknowledgeListener;
import app.billing.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTestBase {
    /**
     * Store-install preference key, set to True in the tests that exercise purchase handling.
     */
    private static final String PLAY = "APP_INSTALLED_FROM_GOOGLE_PLAY";

    /**
     * The Purchase constructor parses the JSON, hence the throws clause; the signature string is
     * fixed.
     */
    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"pro_version_storagebenchmarkplus\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"t\",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build();
    }

    private static boolean proItem(MainActivity a) {
        RoboMenu m = new RoboMenu(a);
        // The pro item's visibility follows the stored purchase state at the moment the menu is
        // built.
        a.onCreateOptionsMenu(m);
        return m.findItem(R.id.menu_pro).isVisible();
    }

    @After
    public void resetConsent() {
        // Without this reset, an APPLIES state set in one test would carry into the next activity
        // launch.
        AppLovinSdkConfiguration.setConsentDialogState(AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN);
    }

    @Test
    public void goProFromMenuQueriesTheStoreAndStaysUnpaid() {
        MainActivity a = start().get();
        assertTrue(proItem(a));
        shadowOf(a).clickMenuItem(R.id.menu_pro);
        Dialog d = ShadowDialog.getLatestDialog();
        assertSame(a.proDialog, d);
        assertTrue(d.isShowing());
        // No store flow runs here: the dialog closes, no activity is started, the state stays
        // NOT_PURCHASED and the activity keeps running.
        d.findViewById(R.id.dialog_upgradetopro_probenefits).performClick();
        idle();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("NOT_PURCHASED", pref("INAPP_PURCHASE"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void acknowledgedPurchaseUnlocksProHidesAdsAndResetsButtons() throws Exception {
        MainActivity a = start(PLAY, "True").get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_ad_view).getVisibility());
        // Starting a run first puts the upgrade button on screen, so the later GONE check shows
        // the purchase hid it.
        a.findViewById(R.id.StartBenchmarkButton).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.upgradetoProVersionMainButtonViewFrg).getVisibility());
        // A successful acknowledgement of a state-0 purchase with last argument 1 shows the unlock
        // snackbar. It also updates the preferences, both ad views, the upgrade button and the
        // menu item in one call.
        new PurchaseAcknowledgeListener(a, purchase(0, false), 1).onAcknowledgePurchaseResponse(result(0));
        assertEquals("You have unlocked the pro version. ", snack(a));
        assertEquals("PURCHASED", pref("INAPP_PURCHASE"));
        assertEquals("True", pref("IS_PURCHASE_ACKNOWLEDGED"));
        assertEquals(View.GONE, a.findViewById(R.id.banner_ad_view).getVisibility());
        assertEquals(View.GONE, a.adContainer.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.upgradetoProVersionMainButtonViewFrg).getVisibility());
        assertTrue(a.findViewById(R.id.StartBenchmarkButton).isEnabled());
        assertFalse(proItem(a));

        // A fresh launch with PURCHASED already stored hides the pro item and the ads without any
        // billing callback.
        MainActivity pro = start("INAPP_PURCHASE", "PURCHASED", PLAY, "True").get();
        assertFalse(proItem(pro));
        assertEquals(View.GONE, pro.adContainer.getVisibility());
    }

    @Test
    public void purchaseResponsesRestoreVerifyAndMarkPending() throws Exception {
        MainActivity a = start(PLAY, "True", "INAPP_PURCHASE", "PURCHASED").get();
        // Code 6 with last argument 1 shows the network snackbar. The same code with 0 leaves
        // INAPP_PURCHASE as PURCHASED, so this failed query does not revoke pro.
        new BillingAndAdsListener(a, new ArrayList<Purchase>(), 1).onQueryPurchasesResponse(result(6), Collections.emptyList());
        assertEquals("No network connectivity! Connect to internet and try again!", snack(a));
        new BillingAndAdsListener(a, new ArrayList<Purchase>(), 0).onQueryPurchasesResponse(result(6), Collections.emptyList());
        assertEquals("PURCHASED", pref("INAPP_PURCHASE"));
        // A successful query listing only this purchase sets NOT_PURCHASED. With last argument 1
        // the restored snackbar appears as well.
        new BillingAndAdsListener(a, new ArrayList<Purchase>(), 0).onQueryPurchasesResponse(result(0), Arrays.asList(purchase(0, true)));
        assertEquals("NOT_PURCHASED", pref("INAPP_PURCHASE"));
        prefs().edit().putString("INAPP_PURCHASE", "PURCHASED").commit();
        new BillingAndAdsListener(a, new ArrayList<Purchase>(), 1).onQueryPurchasesResponse(result(0), Arrays.asList(purchase(0, true)));
        assertEquals("NOT_PURCHASED", pref("INAPP_PURCHASE"));
        assertEquals("Purchases restored", snack(a));

        // A purchaseState of 4 is stored as pending and announced. State 1 then clears the pending
        // flag, and state 0 sets PURCHASED.
        new PurchaseAcknowledgeListener(a, purchase(4, false), 0).onAcknowledgePurchaseResponse(result(0));
        assertEquals("True", pref("PRODUCT_PURCHASED_AND_PENDING"));
        assertEquals("Your purchase is pending. You'll be notified once when the purchase is complete.", snack(a));
        new PurchaseAcknowledgeListener(a, purchase(1, false), 0).onAcknowledgePurchaseResponse(result(0));
        assertEquals("FALSE", pref("PRODUCT_PURCHASED_AND_PENDING"));
        new PurchaseAcknowledgeListener(a, purchase(0, false), 0).onAcknowledgePurchaseResponse(result(0));
        assertEquals("PURCHASED", pref("INAPP_PURCHASE"));
        prefs().edit().putString("INAPP_PURCHASE", "NOT_PURCHASED").commit();
        // A failed acknowledgement (code 6) does not grant pro.
        new PurchaseAcknowledgeListener(a, purchase(0, false), 1).onAcknowledgePurchaseResponse(result(6));
        assertEquals("NOT_PURCHASED", pref("INAPP_PURCHASE"));
        // handlePurchase marks a state-4 purchase pending even when it is already acknowledged.
        a.handlePurchase(purchase(4, true));
        assertEquals("True", pref("PRODUCT_PURCHASED_AND_PENDING"));
    }

    @Test
    public void purchasesUpdatedBranches() throws Exception {
        MainActivity a = start(PLAY, "True", "INAPP_PURCHASE", "PURCHASED").get();
        // One listener is reused across calls. PURCHASED is written back before each branch
        // expected to clear it, so every assertion sees only its own change.
        BillingUpdateListener l = new BillingUpdateListener(a);
        l.onPurchasesUpdated(result(7), new ArrayList<>(Arrays.asList(purchase(0, true))));
        assertEquals("You have already purchased the item", snack(a));
        assertEquals("NOT_PURCHASED", pref("INAPP_PURCHASE"));
        prefs().edit().putString("INAPP_PURCHASE", "PURCHASED").commit();
        // A user-cancel response shows no snackbar, hence the null.
        l.onPurchasesUpdated(result(1), null);
        assertNull(snack(a));
        l.onPurchasesUpdated(result(0), new ArrayList<>(Arrays.asList(purchase(0, true))));
        assertEquals("NOT_PURCHASED", pref("INAPP_PURCHASE"));
        l.onPurchasesUpdated(result(2), null);
        assertEquals("Your data is turned off. Switch on your data or connect to Wifi and try again.", snack(a));
        l.onPurchasesUpdated(result(-2), null);
        assertEquals("IAP Billing is currently unsupported on your wearable! Update or install Google Play.", snack(a));
        l.onPurchasesUpdated(result(5), null);
        assertEquals("IAP error", snack(a));
        prefs().edit().putString("INAPP_PURCHASE", "PURCHASED").commit();
        // Setting the field directly switches the install branch without a relaunch; an
        // already-owned response with no list then clears pro.
        a.installedFromPlay = "FALSE";
        l.onPurchasesUpdated(result(7), null);
        assertEquals("NOT_PURCHASED", pref("INAPP_PURCHASE"));
    }

    @Test
    public void verifyPurchaseSignatureChecksTheKey() throws Exception {
        // A real RSA key pair and SHA1withRSA signature, Base64-encoded, give a known-good case to
        // compare against.
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair k = g.generateKeyPair();
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(k.getPrivate());
        s.update("{\"orderId\":\"1\"}".getBytes("UTF-8"));
        String sig = Base64.encodeToString(s.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(k.getPublic().getEncoded(), Base64.DEFAULT);
        assertTrue(StorageUtils.verifyPurchaseSignature(key, "{\"orderId\":\"1\"}", sig));
        // Changing the signed data fails the check, and an empty key returns false. A non-empty
        // key that cannot be parsed throws IOException instead of returning.
        assertFalse(StorageUtils.verifyPurchaseSignature(key, "{\"orderId\":\"2\"}", sig));
        assertFalse(StorageUtils.verifyPurchaseSignature("", "{\"orderId\":\"1\"}", sig));
        try {
            StorageUtils.verifyPurchaseSignature("AAAA", "{\"orderId\":\"1\"}", sig);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void consentDialogThenBannerOrBannerDirectly() {
        // APPLIES makes launch show the consent dialog and keep the banner hidden. Dismissing it
        // stores CONSENT_STATUS as TRUE and shows the banner, whose first child reads "Ad".
        AppLovinSdkConfiguration.setConsentDialogState(AppLovinSdkConfiguration.ConsentDialogState.APPLIES);
        MainActivity a = start().get();
        View banner = a.findViewById(R.id.banner_ad_view);
        assertEquals(View.GONE, banner.getVisibility());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.dismiss();
        idle();
        assertEquals("TRUE", pref("CONSENT_STATUS"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText().toString());

        // With UNKNOWN and no stored consent, no new dialog is created (the latest dialog is the
        // same object) and the banner shows at once.
        AppLovinSdkConfiguration.setConsentDialogState(AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN);
        prefs().edit().remove("CONSENT_STATUS").commit();
        Dialog before = ShadowDialog.getLatestDialog();
        a = start().get();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_ad_view).getVisibility());
        assertEquals(View.VISIBLE, a.adContainer.getVisibility());
        // The height is 50 dp in pixels: for example, 50 at density 1.0 or 150 at 3.0.
        assertEquals((int) (50 * a.getResources().getDisplayMetrics().density), a.adContainer.getLayoutParams().height);
    }

    @Test
    public void flexibleUpdateStartsAndCompletesWhenDownloaded() {
        MainActivity a = start().get();
        // The manager and task are replaced before onComplete, so the listener reads the fake's
        // info: an available update with version code 2.
        FakeAppUpdateManager fake = new FakeAppUpdateManager(a);
        a.appUpdateManager = fake;
        fake.setUpdateAvailable(2);
        a.appUpdateTask = fake.getAppUpdateInfo();
        idle();
        // Completing the info task makes the listener request the update, which the fake shows as
        // its confirmation dialog.
        new BillingUpdateListener(a).onComplete(a.appUpdateTask);
        assertTrue(fake.isConfirmationDialogVisible());
        // Accepting and downloading moves the fake to downloaded. The install splash becomes
        // visible only once the app completes the update in response.
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        idle();
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    public void backTwiceClosesTheApp() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        // Coming from history, the first back returns to BenchmarkFragment without arming exit.
        shadowOf(a).clickMenuItem(R.id.menu_history);
        idle();
        a.onBackPressed();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.mainActivityFragment) instanceof BenchmarkFragment);
        assertFalse(a.backPressedOnce);
        // On the main screen, one back arms backPressedOnce and shows the prompt. snack idles 4 s
        // and 3 s more pass, after which the flag has cleared. The next back only re-arms it, and
        // the one after that finishes the activity.
        a.onBackPressed();
        assertTrue(a.backPressedOnce);
        assertEquals("Press back again to exit", snack(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(a.backPressedOnce);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
