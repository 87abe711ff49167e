/*
 * Handles the result of acknowledging a Play Billing purchase for the main activity and records
 * the outcome in the "storage" shared preferences. Mode 0 treats the purchase as the pro product.
 * After a successful acknowledgement it sets IS_PURCHASE_ACKNOWLEDGED, and for Play-installed
 * copies with the pro SKU it updates INAPP_PURCHASE and PRODUCT_PURCHASED_AND_PENDING based on the
 * purchase state. Any other mode passes the purchase to the activity's handlePurchase and sets the
 * acknowledged flag. In both modes, a failed acknowledgement only logs the debug message.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity;

import org.json.JSONObject;

public final class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public PurchaseAcknowledgeListener(MainActivity mainActivity, Purchase purchase, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.purchase = purchase;
    }

    private final void onNonConsumableAcknowledged(MainActivity mainActivity, Purchase purchase, BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(purchase, "$nonConsumablePurchase");
        // i first holds the response code and is later reused for the purchaseState parsed from
        // the raw JSON.
        int i = billingResult.getResponseCode();
        if (i == 0) {
            Log.d("iap1", "acknowledging of purchases successful");
            Context context = mainActivity.appContext;
            Intrinsics.checkNotNull(context);
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
                editor.putString("IS_PURCHASE_ACKNOWLEDGED", "True");
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // installedFromPlay must equal the string "True". Any other value, null included,
            // skips every state-based update and leaves only the acknowledged flag written.
            if (Intrinsics.areEqual(mainActivity.installedFromPlay, "True") && Intrinsics.areEqual(purchase.getSkus().get(0), "pro_version_storagebenchmarkplus")) {
                try {
                    // A parse failure or missing key sets i to 0, so the decision falls through to
                    // getPurchaseState() below.
                    JSONObject jSONObject = new JSONObject(purchase.getOriginalJson());
                    i = jSONObject.getInt("purchaseState");
                } catch (Exception ignored) {
                    Log.d("Exception Handled", "Handled");
                    i = 0;
                }
                // A raw JSON state of 1 marks the product NOT_PURCHASED and, if a pending purchase
                // was recorded, resets that marker to "FALSE".
                if (i == 1) {
                    Context context2 = mainActivity.appContext;
                    Intrinsics.checkNotNull(context2);
                    try {
                        SharedPreferences.Editor editor2 = context2.getSharedPreferences("storage", 0).edit();
                        editor2.putString("INAPP_PURCHASE", "NOT_PURCHASED");
                        editor2.apply();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    Context context3 = mainActivity.appContext;
                    Intrinsics.checkNotNull(context3);
                    SharedPreferences sharedPreferences = context3.getSharedPreferences("storage", 0);
                    // "NULL" stays when the key is absent or the read throws; only an exact "True"
                    // triggers the reset.
                    String pendingStatus = "NULL";
                    try {
                        pendingStatus = sharedPreferences.getString("PRODUCT_PURCHASED_AND_PENDING", pendingStatus);
                        Intrinsics.checkNotNull(pendingStatus);
                    } catch (Exception ignored2) {
                    }
                    if (Intrinsics.areEqual(pendingStatus, "True")) {
                        Context context4 = mainActivity.appContext;
                        Intrinsics.checkNotNull(context4);
                        try {
                            SharedPreferences.Editor editor3 = context4.getSharedPreferences("storage", 0).edit();
                            editor3.putString("PRODUCT_PURCHASED_AND_PENDING", "FALSE");
                            editor3.apply();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } else if (purchase.getPurchaseState() == 1) {
                    // PURCHASED (1) in the Billing library's constants: any pending marker is
                    // cleared first, then PURCHASED is stored and the pro views and ads are
                    // refreshed. Example: raw state 0 with getPurchaseState() 1 reaches this
                    // branch.
                    Log.d("iap1", "Restore purchase sucessful normal");
                    Context context5 = mainActivity.appContext;
                    Intrinsics.checkNotNull(context5);
                    SharedPreferences sharedPreferences2 = context5.getSharedPreferences("storage", 0);
                    String pendingStatus2 = "NULL";
                    try {
                        pendingStatus2 = sharedPreferences2.getString("PRODUCT_PURCHASED_AND_PENDING", pendingStatus2);
                        Intrinsics.checkNotNull(pendingStatus2);
                    } catch (Exception ignored3) {
                    }
                    if (Intrinsics.areEqual(pendingStatus2, "True")) {
                        Context context6 = mainActivity.appContext;
                        Intrinsics.checkNotNull(context6);
                        try {
                            SharedPreferences.Editor editor4 = context6.getSharedPreferences("storage", 0).edit();
                            editor4.putString("PRODUCT_PURCHASED_AND_PENDING", "FALSE");
                            editor4.apply();
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    Context context7 = mainActivity.appContext;
                    Intrinsics.checkNotNull(context7);
                    try {
                        SharedPreferences.Editor editor5 = context7.getSharedPreferences("storage", 0).edit();
                        editor5.putString("INAPP_PURCHASE", "PURCHASED");
                        editor5.apply();
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    mainActivity.updateProStatusViews();
                    mainActivity.refreshAdViews();
                } else if (purchase.getPurchaseState() != 2) {
                } else {
                    try {
                        // PENDING (2): the snackbar is posted to the UI thread and the pending
                        // marker is recorded. Any other state, such as UNSPECIFIED (0), falls
                        // through with nothing changed beyond the acknowledged flag.
                        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 2));
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    Context context8 = mainActivity.appContext;
                    Intrinsics.checkNotNull(context8);
                    try {
                        SharedPreferences.Editor editor6 = context8.getSharedPreferences("storage", 0).edit();
                        // Readers compare this marker with "True" only, so "FALSE" and an absent
                        // key are treated alike.
                        editor6.putString("PRODUCT_PURCHASED_AND_PENDING", "True");
                        editor6.apply();
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                }
            }
        } else {
            Log.d("iap1", Intrinsics.stringPlus("acknowledge NonConsumable PurchasesAsync response is ", billingResult.getDebugMessage()));
        }
    }

    private final void onPurchaseAcknowledged(MainActivity mainActivity, Purchase purchase, BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(purchase, "$purchase");
        if (billingResult.getResponseCode() == 0) {
            // handlePurchase runs before IS_PURCHASE_ACKNOWLEDGED is written here.
            mainActivity.handlePurchase(purchase);
            Context context = mainActivity.appContext;
            Intrinsics.checkNotNull(context);
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("storage", 0).edit();
                editor.putString("IS_PURCHASE_ACKNOWLEDGED", "True");
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("iap1", Intrinsics.stringPlus("acknowledge NonConsumable PurchasesAsync response is ", billingResult.getDebugMessage()));
        }
    }

    public final MainActivity activity;

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (this.mode) {
            case 0:
                onNonConsumableAcknowledged(this.activity, this.purchase, billingResult);
                return;
            default:
                onPurchaseAcknowledged(this.activity, this.purchase, billingResult);
                return;
        }
    }

    public final Purchase purchase;

    public final int mode;
}
