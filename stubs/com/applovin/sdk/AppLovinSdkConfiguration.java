// Stand-in for the AppLovin SDK, used only so the app's code runs here (no network, no real ads).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    private static ConsentDialogState consentDialogState = ConsentDialogState.UNKNOWN;

    /** For tests only: sets the state reported by every configuration. */
    public static void setConsentDialogState(ConsentDialogState state) {
        consentDialogState = state;
    }

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }
}
