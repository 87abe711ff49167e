/*
 * Runnable that performs one small UI action on the main activity, picked by mode when it runs.
 * The actions are clearing the back-press flag, hiding the banner ad area, showing a pending or
 * unlock snackbar, refreshing the pro menu item, or resetting the theme store's button state.
 * Callers post it to the UI thread, as the acknowledgement listener does with mode 2.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import callback.ButtonStateResettable;
import com.applovin.mediation.ads.MaxAdView;
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity;

public final class MainActivityTask implements Runnable {
    public MainActivityTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    public final int mode;

    public final MainActivity activity;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                activity.backPressedOnce = false;
                return;
            case 1:
                // Hiding the ad view and stopping its auto-refresh share one try block. If the
                // view is null, checkNotNull throws, the exception is printed, and the container
                // and padding steps below still run.
                try {
                    RelativeLayout relativeLayout = activity.adView;
                    Intrinsics.checkNotNull(relativeLayout);
                    relativeLayout.setVisibility(View.GONE);
                    MaxAdView maxAdView = activity.adView;
                    Intrinsics.checkNotNull(maxAdView);
                    maxAdView.stopAutoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    RelativeLayout relativeLayout2 = activity.adContainer;
                    if (relativeLayout2 != null) {
                        relativeLayout2.setVisibility(View.GONE);
                    }
                    LinearLayout linearLayout = activity.fragmentLayout;
                    if (linearLayout != null) {
                        // Padding is reset to zero on all four sides and the layout is redrawn; a
                        // null container or layout is skipped.
                        linearLayout.setPadding(0, 0, 0, 0);
                    }
                    LinearLayout linearLayout2 = activity.fragmentLayout;
                    if (linearLayout2 != null) {
                        linearLayout2.invalidate();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 2:
                // Modes 2 and 3 show the same pending-purchase message.
                activity.showSnackbar("Your purchase is pending. You'll be notified once when the purchase is complete.");
                return;
            case 3:
                activity.showSnackbar("Your purchase is pending. You'll be notified once when the purchase is complete.");
                return;
            case 4:
                activity.updateProMenuItem();
                return;
            case 5:
                try {
                    activity.showSnackbar("You have unlocked the pro version. ");
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                // Any mode not matched above, such as 6 or a negative value, lands here; a null
                // theme store does nothing.
                ButtonStateResettable themeStore = activity.themeStore;
                if (themeStore != null) {
                    themeStore.resetButtonState();
                    return;
                }
                return;
        }
    }
}
