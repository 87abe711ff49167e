// Stand-in for the AppLovin SDK, used only so the app's code runs here (no network, no real ads).
package com.applovin.sdk;

import android.app.Activity;
import android.app.AlertDialog;

public final class AppLovinUserService {

    public void showConsentDialog(Activity activity, OnConsentDialogDismissListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad consent")
                .setMessage("This stand-in asks for your consent to personalised ads.")
                .setPositiveButton("Agree", (dialog, which) ->
                        AppLovinPrivacySettings.setHasUserConsent(true, activity))
                .setNegativeButton("Decline", (dialog, which) ->
                        AppLovinPrivacySettings.setHasUserConsent(false, activity))
                .setOnDismissListener(dialog -> listener.onDismiss())
                .show();
    }

    public interface OnConsentDialogDismissListener {
        void onDismiss();
    }
}
