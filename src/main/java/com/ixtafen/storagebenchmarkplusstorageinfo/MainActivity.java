/*
 * Hosts the benchmark screen in one container and swaps in the history, settings and about screens
 * from the options menu, counting screens opened in a static counter. onCreate applies the saved
 * theme, builds the storage info loader, shows the benchmark screen on a fresh start, connects the
 * billing client, starts ads when not pro and asks for update info. Purchases flow from the
 * billing callbacks into acknowledge and handlePurchase, which store the result in shared
 * preferences and refresh the pro-dependent views on the UI thread. The static counter is shared
 * with the settings screen's click listener, which reads -1 after a theme-change recreate.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.benchmark.history.AboutFragment;
import app.benchmark.history.BenchmarkFragment;
import app.benchmark.history.BenchmarkHistoryFragment;
import app.benchmark.history.SettingsFragment;
import app.benchmark.history.StorageInfoLoader;
import app.benchmark.history.StorageInfoState;
import app.billing.AppUpdateInstallListener;
import app.billing.BillingAndAdsListener;
import app.billing.BillingUpdateListener;
import app.billing.DialogButtonClickListener;
import app.billing.MainActivityTask;
import app.billing.PurchaseAcknowledgeListener;
import app.billing.ResultCallback;
import app.billing.StorageUtils;
import base.ThemedActivity;
import callback.ButtonStateResettable;
import kotlin.jvm.internal.Ref;

/**
 * The app's main screen. It hosts the benchmark screen and the screens its menu opens, and runs
 * the billing client, the banner ads and the in-app update check.
 */
public final class MainActivity extends ThemedActivity implements ResultCallback, Interfaces.ActivityRecreatedVariablesReset {
    public static final String PRO_SKU = "pro_version_storagebenchmarkplus";

    /**
     * Static so screens can reach it through sharedLoader(); each onCreate replaces it with one
     * that holds this activity only through a weak reference.
     */
    private static StorageInfoLoader sharedLoader;
    /**
     * Static and final, so the count survives activity recreation; onCreate decides whether to
     * keep it, clear it or set it to -1.
     */
    private static final FragmentStack fragmentStack = new FragmentStack();

    public Context appContext;
    public AppUpdateManager appUpdateManager;
    public Task<AppUpdateInfo> appUpdateTask;
    public InstallStateUpdatedListener installStateListener;
    public int updateRequestCode = 1101;
    public BillingClient billingClient;
    /**
     * Stays "NULL" until onCreate reads APP_INSTALLED_FROM_GOOGLE_PLAY; isProVersion needs it to
     * be "True".
     */
    public String installedFromPlay = "NULL";
    public AlertDialog proDialog;
    public RelativeLayout adContainer;
    public MaxAdView adView;
    public LinearLayout fragmentLayout;
    /**
     * Set by the first back press on the benchmark screen so that a second press finishes;
     * resetVariables clears it.
     */
    public boolean backPressedOnce = false;
    public ButtonStateResettable themeStore;

    /**
     * The screens opened from the menu: 0 on the benchmark screen, -1 right after a recreate
     * caused by a theme change.
     */
    public static final class FragmentStack {
        /**
         * Incremented by openScreen, cleared by back on a menu screen and by resetVariables.
         */
        public int count = 0;

        public void clear() {
            count = 0;
        }
    }

    /** The one loader of the storage info the benchmark screen shows. */
    public static StorageInfoLoader sharedLoader() {
        return sharedLoader;
    }

    public static FragmentStack getFragmentStack() {
        return fragmentStack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved theme must be set before super.onCreate builds the views.
        applySavedTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = MainActivity.this;
        // A new loader per onCreate replaces the static one, so after a recreate the screens see
        // state bound to this activity.
        sharedLoader = new StorageInfoLoader(new WeakReference<>(appContext), new StorageInfoState());
        fragmentLayout = findViewById(R.id.linearlayout_fragment_layout);
        adContainer = findViewById(R.id.adContainer);
        adView = findViewById(R.id.banner_ad_view);
        installedFromPlay = StorageUtils.getStringPreference(this, "APP_INSTALLED_FROM_GOOGLE_PLAY");

        if (StorageUtils.getStringPreference(this, "THEME_CHANGED_ACTION").equals("Yes")) {
            // Recreated by ThemeRadioClickListener: the settings screen comes back from the saved
            // state, and its back button reads these two to reset the variables once.
            StorageUtils.putStringPreference(this, "THEME_CHANGED_ACTION", "No");
            StorageUtils.putStringPreference(this, "ACTIVITY_RECREATED_THEME_CHANGED", "Yes");
            fragmentStack.count = -1;
        } else if (savedInstanceState == null) {
            fragmentStack.clear();
        }
        // Only a fresh start adds the benchmark screen; after a recreate the fragment manager
        // restores whichever screen was showing.
        if (savedInstanceState == null) {
            showBenchmarkScreen();
        }

        try {
            BillingUpdateListener billingListener = new BillingUpdateListener(this);
            // enablePendingPurchases lets the store deliver PENDING purchases, which
            // handlePurchase records instead of granting pro.
            billingClient = BillingClient.newBuilder(this).setListener(billingListener).enablePendingPurchases().build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Mode 0 marks this startup purchase query; onSuccess uses mode 1 for its
                        // own query.
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                                new BillingAndAdsListener(MainActivity.this, new ArrayList<Purchase>(), 0));
                    } else {
                        Log.d("iap1", "billing setup finished with " + billingResult.getResponseCode());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d("iap1", "billing service disconnected");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isProVersion reads the stored purchase, which can still be the old value because the
        // purchase query above runs asynchronously.
        if (!isProVersion()) {
            try {
                // The banner's height in pixels, 50 dp.
                Ref.IntRef bannerHeight = new Ref.IntRef();
                // Example: at density 2.75 this is 50 × 2.75 = 137.5, and the int cast truncates
                // it to 137 pixels.
                bannerHeight.element = (int) (50 * getResources().getDisplayMetrics().density);
                AppLovinSdk.getInstance(this).initializeSdk(new BillingAndAdsListener(this, bannerHeight, 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            installStateListener = new AppUpdateInstallListener(this);
            // The update info arrives asynchronously; BillingUpdateListener receives the completed
            // task.
            appUpdateTask = appUpdateManager.getAppUpdateInfo();
            appUpdateTask.addOnCompleteListener(new BillingUpdateListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Each teardown step checks for null because onCreate's try blocks can fail before
            // these fields are set.
            if (billingClient != null) {
                billingClient.endConnection();
            }
            if (appUpdateManager != null && installStateListener != null) {
                appUpdateManager.unregisterListener(installStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /** Pro: the stored purchase, on an install from Google Play. */
    private boolean isProVersion() {
        // Both conditions are needed; for example, INAPP_PURCHASE "PURCHASED" with
        // installedFromPlay "NULL" is not pro. Calling equals on the literal gives false instead
        // of throwing if installedFromPlay is null.
        return StorageUtils.getStringPreference(this, "INAPP_PURCHASE").equals("PURCHASED")
                && "True".equals(installedFromPlay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The pro item is hidden once pro; updateProMenuItem invalidates the menu so that this
        // check runs again.
        menu.findItem(R.id.menu_pro).setVisible(!isProVersion());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_history) {
            openScreen(new BenchmarkHistoryFragment(), "Fragment_Replace_History");
        } else if (id == R.id.menu_settings) {
            openScreen(new SettingsFragment(), "Fragment_Replace_Settings");
        } else if (id == R.id.menu_about) {
            openScreen(new AboutFragment(), "Fragment_Replace_About");
        } else if (id == R.id.menu_pro) {
            showProDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void openScreen(Fragment fragment, String tag) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.fragment_enter_fade_in, R.animator.fragment_exit_fade_out)
                    .replace(R.id.mainActivityFragment, fragment, tag)
                    .commit();
            // Math.max turns the -1 left by a theme-change recreate into 0 first, so opening a
            // screen then gives 1; for example, -1 becomes 1 and 2 becomes 3.
            fragmentStack.count = Math.max(fragmentStack.count, 0) + 1;
        } catch (Exception e) {
            Log.d("ExceptionHandled", "exception handled");
        }
    }

    private void showBenchmarkScreen() {
        // Uses plain commit() with no animation and leaves the counter alone; callers clear it or
        // keep it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainActivityFragment, new BenchmarkFragment(), "Fragment_Replace_BenchmarkView")
                .commit();
    }

    private void showProDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogAlertCurvedStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.pro_version_dialog, null);
            builder.setView(view);
            view.findViewById(R.id.dialog_cancel_probenefits).setOnClickListener(new DialogButtonClickListener(this, 0));
            view.findViewById(R.id.dialog_upgradetopro_probenefits).setOnClickListener(new DialogButtonClickListener(this, 1));
            proDialog = builder.create();
            // Outside taps do not close the dialog; its two buttons and the back key still can.
            proDialog.setCanceledOnTouchOutside(false);
            // No dialog is shown while the activity is finishing.
            if (!isFinishing()) {
                proDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back-stack entries are handled by the default back behaviour first; openScreen's
        // transactions add none.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // A counter of -1 also lands here, so the first back press after a theme-change recreate
        // returns to the benchmark screen.
        if (fragmentStack.count != 0) {
            // A screen opened from the menu goes back to the benchmark screen.
            showBenchmarkScreen();
            fragmentStack.clear();
            return;
        }
        if (backPressedOnce) {
            finish();
            return;
        }
        backPressedOnce = true;
        showSnackbar("Press back again to exit");
        // The Handler is on the main looper, so the delayed task runs on the UI thread 2000 ms
        // after this press.
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 0), 2000);
    }

    /** A snackbar in the current theme's colour, shown over the screen's layout. */
    public void showSnackbar(String message) {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.linearlayout_fragment_layout), message, Snackbar.LENGTH_SHORT);
            String theme = StorageUtils.getStringPreference(this, "Current_Theme");
            // Example: NIGHT_MODE picks the night colour and NIGHT_MODE_AMOLED the AMOLED one;
            // every other stored value gets the default colour.
            int color = theme.equals("NIGHT_MODE") ? R.color.mySnackbarBackgroundColorNightMode
                    : theme.equals("NIGHT_MODE_AMOLED") ? R.color.mySnackbarBackgroundColorAMOLEDNightMode
                    : R.color.mySnackbarBackgroundColor;
            snackbar.setBackgroundTint(ContextCompat.getColor(this, color));
            if (!isFinishing()) {
                snackbar.show();
            }
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setGravity(Gravity.CENTER_HORIZONTAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a purchase's signature against the app's public key. The key is not part of the
     * source, so no purchase verifies.
     */
    public boolean verifySignature(String signedData, String signature) {
        try {
            return StorageUtils.verifyPurchaseSignature(null, signedData, signature);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void acknowledgePurchase(Purchase purchase) {
        // A single purchase is acknowledged with listener mode 1, while acknowledgePurchases
        // passes mode 0 for every purchase in its list.
        acknowledge(purchase, 1);
    }

    public void acknowledgePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            acknowledge(purchase, 0);
        }
    }

    /** Acknowledges a purchase with the given listener mode, or handles one already acknowledged. */
    private void acknowledge(Purchase purchase, int mode) {
        // Already-acknowledged purchases skip the store call and are handled at once; the others
        // reach PurchaseAcknowledgeListener with the purchase and the mode.
        if (purchase.isAcknowledged()) {
            handlePurchase(purchase);
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new PurchaseAcknowledgeListener(this, purchase, mode));
    }

    public void handlePurchase(Purchase purchase) {
        // Only the PURCHASED and PENDING states change anything; any other purchase state is
        // ignored.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // The preference is written before the views refresh because refreshAdViews checks
            // isProVersion, which reads it.
            StorageUtils.putStringPreference(this, "INAPP_PURCHASE", "PURCHASED");
            updateProStatusViews();
            refreshAdViews();
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            runOnUiThread(new MainActivityTask(this, 3));
            // The settings screen's buttons read this flag and show the pending snackbar instead
            // of the pro dialog when it is "True".
            StorageUtils.putStringPreference(this, "PRODUCT_PURCHASED_AND_PENDING", "True");
        }
    }

    /** Asks the store for the pro version's details; BillingUpdateListener starts the purchase. */
    public void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(PRO_SKU))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new BillingUpdateListener(this));
    }

    /** Shows the banner placeholder in its container. */
    public void loadBannerAd() {
        try {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProStatusViews() {
        // Three UI-thread tasks with modes 5, 4 and 6, queued in that order; runOnUiThread runs
        // each one at once if already on the UI thread.
        runOnUiThread(new MainActivityTask(this, 5));
        runOnUiThread(new MainActivityTask(this, 4));
        runOnUiThread(new MainActivityTask(this, 6));
    }

    public void refreshAdViews() {
        // Nothing is queued when not pro, for example after a purchase while installedFromPlay is
        // not "True".
        if (isProVersion()) {
            runOnUiThread(new MainActivityTask(this, 1));
        }
    }

    public void updateProMenuItem() {
        // Invalidating makes the system call onCreateOptionsMenu again, which checks isProVersion
        // once more.
        invalidateOptionsMenu();
    }

    /** Restores purchases. */
    @Override
    public void onSuccess() {
        // Mode 1 separates this query from the startup one in onCreate, which uses mode 0.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new BillingAndAdsListener(this, new ArrayList<Purchase>(), 1));
    }

    /** Starts the pro purchase. */
    @Override
    public void onFailure() {
        // SettingsActionClickListener calls this for a NOT_PURCHASED user; the purchase goes on
        // once the SKU details reach BillingUpdateListener.
        querySkuDetails();
    }

    @Override
    public void resetVariables() {
        // Called after a theme-change recreate, this brings the counter from -1 back to 0 and
        // re-arms the double-back exit.
        fragmentStack.clear();
        backPressedOnce = false;
    }
}
