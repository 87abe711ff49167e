/*
 * Collects verified pro-SKU purchases from Play Billing query results and hands them to the
 * activity for acknowledgement. It also configures the banner area once AppLovin starts. Both
 * billing paths walk the returned purchases and add those whose signature verifies and whose first
 * SKU is the pro product to the shared accumulator list. When the signature fails on the pro SKU,
 * they set INAPP_PURCHASE to NOT_PURCHASED in the "storage" preferences. The SDK path shows and
 * sizes the ad container and sets privacy flags, then either asks for consent or loads the banner.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * One listener for two billing purchase-list callbacks and for AppLovin SDK initialization. Mode 0
 * handles purchase updates and any other mode handles restores. data is the accumulator list in
 * the billing modes and is cast to Ref.IntRef for SDK init.
 */
public final class BillingAndAdsListener implements PurchasesResponseListener, AppLovinSdk.SdkInitializationListener {
    /**
     * data must match what the mode's callback casts it to: a List for the billing callbacks, a
     * Ref.IntRef for SDK initialization. A mismatch fails with ClassCastException at that cast.
     */
    public BillingAndAdsListener(MainActivity mainActivity, Object data, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.data = data;
    }

    private final void handleRestoredPurchases(MainActivity mainActivity, List list, BillingResult billingResult, List list2) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(list, "$purchaseListTemp");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(list2, "listTemp");
        int i = billingResult.getResponseCode();
        // Only OK (0) goes on to the loop. Code 6 shows the connectivity snackbar, and any other
        // code, for example 2, returns with no feedback and nothing acknowledged.
        if (i != 0) {
            if (i != 6) {
                return;
            }
            mainActivity.showSnackbar("No network connectivity! Connect to internet and try again!");
            return;
        }
        try {
            // An exception inside the loop, such as get(0) on a purchase with no SKUs, stops the
            // walk but not the acknowledgement step below.
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                if (purchase == null) {
                    Intrinsics.areEqual(purchase.getSkus().get(0), "pro_version_storagebenchmarkplus");
                } else if (mainActivity.verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    if (Intrinsics.areEqual(purchase.getSkus().get(0), "pro_version_storagebenchmarkplus")) {
                        list.add(purchase);
                    }
                } else if (Intrinsics.areEqual(purchase.getSkus().get(0), "pro_version_storagebenchmarkplus")) {
                    Context context = mainActivity.appContext;
                    Intrinsics.checkNotNull(context);
                    try {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
                        editor.putString("INAPP_PURCHASE", "NOT_PURCHASED");
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Runs even if the loop threw partway, so purchases collected before the failure are
            // still acknowledged. The "restored" snackbar appears whenever acknowledgePurchases
            // returns normally, including for an empty list.
            mainActivity.acknowledgePurchases(list);
            mainActivity.showSnackbar("Purchases restored");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    private final void handlePurchasesUpdated(MainActivity mainActivity, List list, BillingResult billingResult, List list2) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(list, "$purchaseListTemp");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(list2, "listTemp");
        // Unlike the restore path, every non-OK code returns silently, with no connectivity
        // message.
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        try {
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                if (purchase == null) {
                    Intrinsics.areEqual(purchase.getSkus().get(0), "pro_version_storagebenchmarkplus");
                } else if (mainActivity.verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    if (Intrinsics.areEqual(purchase.getSkus().get(0), "pro_version_storagebenchmarkplus")) {
                        list.add(purchase);
                    }
                } else if (Intrinsics.areEqual(purchase.getSkus().get(0), "pro_version_storagebenchmarkplus")) {
                    Context context = mainActivity.appContext;
                    Intrinsics.checkNotNull(context);
                    try {
                        SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
                        editor.putString("INAPP_PURCHASE", "NOT_PURCHASED");
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Acknowledges whatever was collected, even an empty list, and shows no message.
            mainActivity.acknowledgePurchases(list);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Shows and sizes the ad container, sets privacy flags, then picks a consent path. The banner
     * is loaded at the end unless the consent dialog has to be shown first.
     */
    private final void handleSdkInitialized(MainActivity mainActivity, Ref.IntRef paddingInDp, AppLovinSdkConfiguration appLovinSdkConfiguration) {
        String str;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(paddingInDp, "$padding_in_dpAfterCalc");
        Intrinsics.checkNotNullParameter(appLovinSdkConfiguration, "configuration");
        RelativeLayout relativeLayout = mainActivity.adContainer;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        RelativeLayout relativeLayout2 = mainActivity.adContainer;
        ViewGroup.LayoutParams layoutParams2 = relativeLayout2 == null ? null : relativeLayout2.getLayoutParams();
        if (layoutParams2 != null) {
            // The container's existing LayoutParams get the height held in paddingInDp; if the
            // container or its params are null, the height is left alone.
            layoutParams2.height = paddingInDp.element;
        }
        // These flags are set before the consent branch, so they apply whether or not a dialog
        // follows.
        AppLovinPrivacySettings.setDoNotSell(true, mainActivity.appContext);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mainActivity.appContext);
        AppLovinSdkConfiguration.ConsentDialogState consentDialogState = appLovinSdkConfiguration.getConsentDialogState();
        // A null consent state, like any state other than APPLIES or DOES_NOT_APPLY, logs "status
        // unknown".
        if (consentDialogState != AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
            str = consentDialogState != AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY ? "status unknown ad." : "doesnt need adc.";
        } else {
            Log.d("applovin1", "needs adc.");
            // A missing CONSENT_STATUS key and a failed read both end up as "NULL", which is
            // treated as no stored consent.
            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("storage", Context.MODE_PRIVATE);
            String consentStatus;
            try {
                consentStatus = sharedPreferences.getString("CONSENT_STATUS", "NULL");
                Intrinsics.checkNotNull(consentStatus);
            } catch (Exception ignored) {
                consentStatus = "NULL";
            }
            if (Intrinsics.areEqual(consentStatus, "NULL")) {
                // The dialog result goes to a BillingUpdateListener. Returning here skips the log
                // and loadBannerAd at the end, so no banner is loaded on this path.
                AppLovinSdk.getInstance(mainActivity).getUserService().showConsentDialog(mainActivity, new BillingUpdateListener(mainActivity));
                return;
            } else {
                Log.d("applovin1", "already received adc .");
                // Stored consent exists, so the log records AppLovin's current consent value
                // instead of asking again.
                str = Intrinsics.stringPlus("consent value : ", AppLovinPrivacySettings.hasUserConsent(mainActivity));
            }
        }
        // Reached for DOES_NOT_APPLY, for unknown or null states, and when consent was already
        // stored; each logs its status and loads the banner.
        Log.d("applovin1", str);
        mainActivity.loadBannerAd();
    }

    public final MainActivity activity;

    public final Object data;

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        switch (this.mode) {
            case 0:
                handlePurchasesUpdated(this.activity, (List) this.data, billingResult, list);
                return;
            default:
                handleRestoredPurchases(this.activity, (List) this.data, billingResult, list);
                return;
        }
    }

    public final int mode;

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // mode is not consulted here; data is expected to be the Ref.IntRef.
        handleSdkInitialized(this.activity, (Ref.IntRef) this.data, appLovinSdkConfiguration);
    }
}
