// Stand-in for the AppLovin SDK, used only so the app's code runs here (no network, no real ads).
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static boolean doNotSell;
    private static boolean ageRestrictedUser;
    private static Boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        ageRestrictedUser = value;
    }

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
    }

    public static Boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
