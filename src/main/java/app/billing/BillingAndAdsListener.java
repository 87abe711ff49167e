package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.main.MainCompanion;
import com.android.billingclient.api.Purchase;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity;

import java.util.Iterator;
import java.util.List;

/**
 * One listener for two billing purchase-list callbacks and for AppLovin SDK initialization. Mode 0
 * handles purchase updates and any other mode handles restores. data is the accumulator list in
 * the billing modes and is cast to e3.c_2 for SDK init.
 */
public final class BillingAndAdsListener implements l1.g_2, AppLovinSdk.SdkInitializationListener {
    public BillingAndAdsListener(MainActivity mainActivity, Object obj, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.data = obj;
    }

    /**
     * Restore flow: response code 0 filters the purchases, code 6 only shows a no-network message,
     * and every other code returns silently.
     */
    private final void handleRestoredPurchases(MainActivity mainActivity, List list, l1.e_2 billingResult, List list2) {
        MainCompanion mainCompanion = MainActivity.Companion;
        w.d.j(mainActivity, "this$0");
        w.d.j(list, "$purchaseListTemp");
        w.d.j(billingResult, "billingResult");
        w.d.j(list2, "listTemp");
        int i = billingResult.a;
        if (i != 0) {
            if (i != 6) {
                return;
            }
            mainActivity.showSnackbar("No network connectivity! Connect to internet and try again!");
            return;
        }
        try {
            // A purchase is collected only when its signature verifies and its first product ID is
            // the pro product. An unverified pro purchase resets INAPP_PURCHASE to NOT_PURCHASED.
            // Other products are ignored.
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                if (purchase == null) {
                    w.d.g(purchase.c().get(0), "pro_version_storagebenchmarkplus");
                } else if (mainActivity.verifySignature(purchase.a, purchase.b)) {
                    if (w.d.g(purchase.c().get(0), "pro_version_storagebenchmarkplus")) {
                        list.add(purchase);
                    }
                } else if (w.d.g(purchase.c().get(0), "pro_version_storagebenchmarkplus")) {
                    Context context = mainActivity.appContext;
                    w.d.h(context);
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
        // This runs even if the loop threw part-way, using whatever was collected. An empty list
        // still reaches acknowledgePurchases and the "restored" message.
        try {
            mainActivity.acknowledgePurchases(list);
            mainActivity.showSnackbar("Purchases restored");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Same filtering as the restore flow, except that any nonzero code returns without a message
     * and no snackbar follows the acknowledgement.
     */
    private final void handlePurchasesUpdated(MainActivity mainActivity, List list, l1.e_2 billingResult, List list2) {
        MainCompanion mainCompanion = MainActivity.Companion;
        w.d.j(mainActivity, "this$0");
        w.d.j(list, "$purchaseListTemp");
        w.d.j(billingResult, "billingResult");
        w.d.j(list2, "listTemp");
        if (billingResult.a != 0) {
            return;
        }
        try {
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                if (purchase == null) {
                    w.d.g(purchase.c().get(0), "pro_version_storagebenchmarkplus");
                } else if (mainActivity.verifySignature(purchase.a, purchase.b)) {
                    if (w.d.g(purchase.c().get(0), "pro_version_storagebenchmarkplus")) {
                        list.add(purchase);
                    }
                } else if (w.d.g(purchase.c().get(0), "pro_version_storagebenchmarkplus")) {
                    Context context = mainActivity.appContext;
                    w.d.h(context);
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
            mainActivity.acknowledgePurchases(list);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Runs after AppLovin initialization. It shows the ad container, sets its height and applies
     * the privacy flags, then either shows the consent dialog or loads the banner.
     */
    private final void handleSdkInitialized(MainActivity mainActivity, e3.c_2 paddingInDp, AppLovinSdkConfiguration appLovinSdkConfiguration) {
        String str;
        MainCompanion mainCompanion = MainActivity.Companion;
        w.d.j(mainActivity, "this$0");
        w.d.j(paddingInDp, "$padding_in_dpAfterCalc");
        w.d.j(appLovinSdkConfiguration, "configuration");
        RelativeLayout relativeLayout = mainActivity.adContainer;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(0);
        }
        RelativeLayout relativeLayout2 = mainActivity.adContainer;
        // A null container or null layout params leaves the height unchanged.
        ViewGroup.LayoutParams layoutParams2 = relativeLayout2 == null ? null : relativeLayout2.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.height = paddingInDp.a;
        }
        // The privacy flags are set on every initialization, before the consent state is read.
        AppLovinPrivacySettings.setDoNotSell(true, mainActivity.appContext);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mainActivity.appContext);
        AppLovinSdkConfiguration.ConsentDialogState consentDialogState = appLovinSdkConfiguration.getConsentDialogState();
        // A null consent state maps to -1. Like any value other than 1 or 2, it logs "status
        // unknown".
        int i = consentDialogState == null ? -1 : MainActivity.WhenMappings.$SwitchMap$com$applovin$sdk$AppLovinSdkConfiguration$ConsentDialogState[consentDialogState.ordinal()];
        if (i != 1) {
            str = i != 2 ? "status unknown ad." : "doesnt need adc.";
        } else {
            Log.d("applovin1", "needs adc.");
            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("storage", 0);
            String consentStatus;
            try {
                consentStatus = sharedPreferences.getString("CONSENT_STATUS", "NULL");
                w.d.h(consentStatus);
            } catch (Exception ignored) {
                consentStatus = "NULL";
            }
            // The consent dialog appears only when no CONSENT_STATUS is stored. That path returns
            // without loading the banner here.
            if (w.d.g(consentStatus, "NULL")) {
                AppLovinSdk.getInstance(mainActivity).getUserService().showConsentDialog(mainActivity, new BillingUpdateListener(mainActivity));
                return;
            } else {
                Log.d("applovin1", "already received adc .");
                str = w.d.m("consent value : ", AppLovinPrivacySettings.hasUserConsent(mainActivity));
            }
        }
        Log.d("applovin1", str);
        // Reached on every path except the one that shows the consent dialog.
        mainActivity.loadBannerAd();
    }

    public final MainActivity activity;

    public final Object data;

    @Override // l1.g_2
    public void a(l1.e_2 billingResult, List list) {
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
        handleSdkInitialized(this.activity, (e3.c_2) this.data, appLovinSdkConfiguration);
    }
}
