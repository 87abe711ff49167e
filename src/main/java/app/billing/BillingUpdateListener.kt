/*
 * One object serves as the callback for four kinds of events: the in-app update check, the ad
 * consent dialog, purchase updates and product detail queries. Each method reads state held by the
 * wrapped MainActivity, such as the update task and manager, the billing client and appContext.
 * Outcomes are recorded in the "storage" preferences under INAPP_PURCHASE and CONSENT_STATUS.
 * Purchases are acknowledged through the activity only after its signature check passes, and a
 * failed check can reset the stored purchase state to NOT_PURCHASED.
 */
package app.billing

import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinUserService
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity

class BillingUpdateListener(val activity: MainActivity) : OnCompleteListener<AppUpdateInfo>,
    AppLovinUserService.OnConsentDialogDismissListener, PurchasesUpdatedListener, SkuDetailsResponseListener {
    /**
     * The result is read from activity.appUpdateTask rather than from task, so that field must
     * refer to the same completed check.
     */
    override fun onComplete(task: Task<AppUpdateInfo>) {
        try {
            Log.d("appupdate1", "Intitialised")
            Log.d("appupdate1", "update availability" + (activity.appUpdateTask?.result?.updateAvailability()))
            if ((activity.appUpdateTask?.result)?.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Only the flexible update type is offered; if it is not allowed, nothing happens.
                if (activity.appUpdateTask?.result?.let { it.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)) }!!) {
                    // The install-state listener is registered before the flow starts, so download
                    // and install progress reaches the activity; updateRequestCode identifies the
                    // flow's result in the activity.
                    activity.appUpdateManager?.registerListener(activity.installStateListener!!)
                    Log.d("appupdate1", "update process inside block")
                    activity.appUpdateManager?.startUpdateFlowForResult(
                        activity.appUpdateTask!!.result,
                        AppUpdateType.FLEXIBLE, activity, activity.updateRequestCode
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a null install listener at the !! or a failing result read,
            // is printed and the update is skipped.
            e.printStackTrace()
            Log.d("exception", "handled app update")
        }
    }

    /**
     * Purchases are handled by response code. Example: OK with a null list matches none of the
     * first three branches and ends in the generic "IAP error" snackbar.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null
        ) {
            // Each purchase is checked on its own: a bad signature resets INAPP_PURCHASE to
            // NOT_PURCHASED whatever its product id, and a later valid pro purchase in the same
            // list is still acknowledged.
            for (purchase in purchases) {
                if (activity.verifySignature(purchase.originalJson, purchase.signature)) {
                    // Only the first entry of skus is compared. A purchase carrying the pro id in a
                    // later entry is not acknowledged.
                    if (purchase.skus[0] == "pro_version_storagebenchmarkplus") {
                        activity.acknowledgePurchase(purchase)
                    }
                } else {
                    Log.d("iap1", "Got a purchase but signature is bad. Skipping...")
                    // appContext!! sits outside the try, so a null appContext throws out of the
                    // callback.
                    val appContext = activity.appContext!!
                    try {
                        val preference_editor = appContext.getSharedPreferences(
                            "storage",
                            Context.MODE_PRIVATE
                        ).edit()
                        preference_editor.putString("INAPP_PURCHASE", "NOT_PURCHASED")
                        preference_editor.apply()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED
            || billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
        ) {
            // nothing to report for these codes
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Restoring happens only when installedFromPlay holds the string "True"; any other
            // value, including null, resets INAPP_PURCHASE to NOT_PURCHASED.
            Log.e("iap1", "billingclient init item already owned")
            if (activity.installedFromPlay == "True") {
                Log.d("iap1", "Item already owned, restore the iap")
                val Message =
                    "You have already purchased the item"
                activity.showSnackbar(Message)
                // A null list here still shows the snackbar but acknowledges nothing.
                purchases?.let {
                    for (purchase in purchases) {
                        if (activity.verifySignature(purchase.originalJson, purchase.signature)) {
                            Log.d("iap1", "Got a verified purchase")
                            if (purchase.skus[0] == "pro_version_storagebenchmarkplus") {
                                activity.acknowledgePurchase(purchase)
                            }
                        } else {
                            Log.d("iap1", "Got a purchase but signature is bad. Skipping...")
                            // Unlike the OK branch, a bad signature resets the state only when the
                            // first product id is the pro id.
                            if (purchase.skus[0] == "pro_version_storagebenchmarkplus") {
                                val appContext = activity.appContext!!
                                try {
                                    val preference_editor =
                                        appContext.getSharedPreferences(
                                            "storage",
                                            Context.MODE_PRIVATE
                                        )
                                            .edit()
                                    preference_editor.putString(
                                        "INAPP_PURCHASE",
                                        "NOT_PURCHASED"
                                    )
                                    preference_editor.apply()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            } else {
                val appContext = activity.appContext!!
                try {
                    val preference_editor = appContext.getSharedPreferences(
                        "storage",
                        Context.MODE_PRIVATE
                    ).edit()
                    preference_editor.putString("INAPP_PURCHASE", "NOT_PURCHASED")
                    preference_editor.apply()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Example: SERVICE_UNAVAILABLE gives the connection message, FEATURE_NOT_SUPPORTED the
            // unsupported one, and any other code, such as ERROR or DEVELOPER_ERROR, the generic
            // text.
            var Message = "IAP error"
            if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                Message =
                    "Your data is turned off. Switch on your data or connect to Wifi and try again."
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                Message =
                    "IAP Billing is currently unsupported on your wearable! Update or install Google Play."
            }
            activity.showSnackbar(Message)
        }
    }

    /**
     * billingResult is not checked, and only the first entry of skuDetailsList launches the
     * purchase flow. A null list fails the cast and an empty list fails get(0); both are caught
     * and logged, so no flow starts.
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        try {
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsList?.get(0) as SkuDetails)
                .build()
            // launchBillingFlow returns a BillingResult, which is logged as is; the purchase
            // outcome arrives later through the client's purchases-updated listener.
            val responseCode = activity.billingClient?.launchBillingFlow(activity, flowParams)
            Log.d("Response1", "response code " + responseCode)

        } catch (e: Exception) {
            Log.d("came1", "came here")
            e.printStackTrace()
        }
    }

    /**
     * Runs when the consent dialog closes. Both branches store CONSENT_STATUS as TRUE; when the
     * SDK reports no consent, this method also sets consent to false with the SDK.
     */
    override fun onDismiss() {
        Log.d("applovin1", "received adc, dialog dismissed.")
        Log.d("applovin1", "consent value : " + AppLovinPrivacySettings.hasUserConsent(activity))
        // Comparing with == true makes a null result count as no consent.
        if (AppLovinPrivacySettings.hasUserConsent(activity) == true) {
            try {
                val preference_editor = activity.getSharedPreferences(
                    "storage",
                    Context.MODE_PRIVATE
                ).edit()
                preference_editor.putString("CONSENT_STATUS", "TRUE")
                preference_editor.apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val preference_editor =
                    activity.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                preference_editor.putString("CONSENT_STATUS", "TRUE")
                preference_editor.apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppLovinPrivacySettings.setHasUserConsent(false, activity)
        }

        // The banner is loaded only after consent has been recorded, in either branch.
        activity.loadBannerAd()
    }
}
