/*
 * Runs at app start: it seeds default preferences on the first launch, picks and applies a stored
 * theme, and then takes one of two paths. Before Android 12 it shows an animated splash layout; on
 * Android 12 and later it installs the system splash screen and goes straight to the install
 * checks. The "storage" preferences are the shared state: onCreate writes the install-source and
 * package-name results on the first launch, and verifyInstallSource reads them to decide between
 * starting MainActivity and finishing. Theme selection runs before super.onCreate, and appContext
 * is set before verifyInstallSource or startMainActivity can use it.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.z;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import base.ThemedActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.billing.AnimationRestartListener;
import app.billing.SplashAnimationListener;
import app.billing.StorageUtils;
import databinding.FragmentBenchmarkBinding;
import kotlin.text.StringsKt;

/**
 * Single splash screen activity; all its work happens inside onCreate and the methods it calls,
 * with no state kept between launches except the preferences.
 */
public final class SplashActivity extends ThemedActivity {
    /**
     * Header and sub-header text views of the splash layout; assigned only on the pre-Android-12
     * path, so they stay null on later versions.
     */
    public TextView headerView;
    public TextView subHeaderView;

    /**
     * Current_Theme as read at the start of onCreate, before any rewrite to NIGHT_MODE; the
     * night-theme test and the theme switch both read this copy.
     */
    public String cT = "";

    /**
     * Set to this activity right after super.onCreate; verifyInstallSource and startMainActivity
     * depend on it being non-null.
     */
    public Context appContext;
    /**
     * Holds the views found in the inflated splash layout; only assigned on the pre-Android-12
     * path, and the logo view is read from it for the image load.
     */
    public FragmentBenchmarkBinding binding;


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {


        // The first-launch block runs only when the stored value equals the string "NULL"; once it
        // has run, FIRST_TIME_LAUNCHED holds "True" and the block is skipped on later launches.
        String firstTimeLaunched = StorageUtils.getStringPreference(SplashActivity.this, "FIRST_TIME_LAUNCHED");
        if (Objects.equals(firstTimeLaunched, "NULL")) {
// The if block will be executed only when the app is launched for the first time.

            StorageUtils.putStringPreference(SplashActivity.this, "Previous_Theme", "NIGHT_MODE"); //Default previous theme for the first launch
            StorageUtils.putStringPreference(SplashActivity.this, "Current_Theme", "COSMIC_INDIGO"); //Default theme for the first launch
            // Marks the first launch as done, so none of the defaults written in this block are
            // written again on a later launch.
            StorageUtils.putStringPreference(SplashActivity.this, "FIRST_TIME_LAUNCHED", "True");
            StorageUtils.putStringPreference(SplashActivity.this, "IS_PURCHASE_ACKNOWLEDGED", "FALSE");
            StorageUtils.putStringPreference(SplashActivity.this, "PRO_VERSION_REQUESTS_UNLOCKED_AFTER_PURCHASING","FALSE");
            // Seeds counters and settings with their first-launch values; later code elsewhere
            // reads and changes them.
            StorageUtils.putIntPreference(SplashActivity.this, "REMAINING_BENCHMARK_TESTS",15);
            StorageUtils.putStringPreference(SplashActivity.this, "INAPP_PURCHASE", "NOT_PURCHASED");
            StorageUtils.putIntPreference(SplashActivity.this, "BENCHMARK_SETTINGS_FILE_COUNT",10000);
            StorageUtils.putStringPreference(SplashActivity.this, "SAVE_BENCHMARK_HISTORY","True");

            // Installer names that count as a Play store install; the installer reported for this
            // package is matched against each entry.
            ArrayList stringsInstallers = new ArrayList();
            stringsInstallers.add("com.android.vending");
            stringsInstallers.add("com.google.android.feedback");
            boolean flag4 = false;
            try {
                PackageManager pm = getPackageManager();
                String packageName = getPackageName();
                String str = null;
                // A null package name or PackageManager leaves str null, and the flag then stays
                // false.
                if (packageName != null && pm != null) {
                    str = pm.getInstallerPackageName(packageName);
                }
                // An empty or null installer name skips the search, so the app is recorded as not
                // installed from the store.
                if (str != null && str.length() > 0) {
                    int size = stringsInstallers.size();
                    int i = 0;
                    while (true) {
                        if (i < size) {
                            int i2 = i + 1;
                            Object obj = stringsInstallers.get(i);
                            // Matches when a list entry contains the installer name,
                            // case-sensitively; for example, installer "com.android.vending" is
                            // contained in the first entry, so flag4 becomes true and the loop
                            // stops.
                            if (StringsKt.contains((CharSequence) obj, str, false)) {
                                flag4 = true;
                                break;
                            }
                            i = i2;
                        } else {
                            break;
                        }
                    }
                }
            }catch (Exception exception){
                // Treated as not installed from Google Play.
            }
            // The result is stored once, here, and verifyInstallSource reads it back on every
            // launch.
            if (flag4) {
                StorageUtils.putStringPreference(SplashActivity.this,"APP_INSTALLED_FROM_GOOGLE_PLAY","True");
            }
            else{
                StorageUtils.putStringPreference(SplashActivity.this,"APP_INSTALLED_FROM_GOOGLE_PLAY","FALSE");
            }
            String str = " ";
            try {
                str = getPackageName();
                // String.valueOf turns a null package name into the text "null", so the comparison
                // below gets a non-null string and records FALSE.
                str = String.valueOf(str);
            } catch (Exception unused) {

            }
            try {

                // Only an exact match with this literal package name stores "True"; any other name
                // stores "FALSE", which verifyInstallSource treats as a failed check.
                if (Objects.equals(str, "com.ixtafen.storagebenchmarkplusstorageinfo")) {
                    StorageUtils.putStringPreference(SplashActivity.this,"APP_PACKAGE_NAME_VERIFICATION_RESULT","True");
                } else {
                    StorageUtils.putStringPreference(SplashActivity.this,"APP_PACKAGE_NAME_VERIFICATION_RESULT","FALSE");
                }
            } catch (Exception uex) {
                uex.printStackTrace();
            }
            StorageUtils.putStringPreference(SplashActivity.this,"PRODUCT_PURCHASED_AND_PENDING","FALSE");
            StorageUtils.putIntPreference(SplashActivity.this,"RANDOM_FILE_NAME_LENGTH",4);
            StorageUtils.putLongPreference(SplashActivity.this,"PRODUCT_PURCHASED_AND_PENDING",0);
            StorageUtils.putStringPreference(SplashActivity.this, "MATCH_SYSTEM_THEME", "FALSE");
        }
        // Makes MATCH_SYSTEM_THEME hold a value on every launch, even when the first-launch block
        // did not run this time.
        try{
            String MatchSystemTheme = StorageUtils.getStringPreference(SplashActivity.this, "MATCH_SYSTEM_THEME");
            if (Objects.equals(MatchSystemTheme,"NULL"))
            {
                StorageUtils.putStringPreference(SplashActivity.this, "MATCH_SYSTEM_THEME", "FALSE");
            }
        }catch (Exception exception){

            exception.printStackTrace();

        }


        // Reads Current_Theme straight from the "storage" preferences file; requireNonNull turns a
        // stored null into an exception, which falls back to "NULL".
        SharedPreferences prefs = getSharedPreferences("storage", Context.MODE_PRIVATE);
        String restoredText = "NULL";
        try{
            restoredText = prefs.getString("Current_Theme", "NULL");
            Objects.requireNonNull(restoredText);
        }
        catch(Exception error){
            restoredText = "NULL";
        }


        // Stored in the field so the night-theme test and the later switch both compare against
        // the same value, even if the preference is rewritten in between.
        cT = restoredText;


        SharedPreferences prefs2 = getSharedPreferences("storage", Context.MODE_PRIVATE);
        String restoredText2;
        try {
            restoredText2 = prefs2.getString("MATCH_SYSTEM_THEME", "NULL");
            Objects.requireNonNull(restoredText2);
        }catch (Exception ignored){
            restoredText2 = "NULL";
        }


        // Only the exact value "True" turns on following the system night mode; the first-launch
        // default "FALSE" keeps the stored theme.
        boolean systemTheme = Objects.equals(restoredText2, "True");
        //Code for Dark Theme:
        boolean mayBeNightMode = false;

        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            int version = 0;
            try {
                String releaseStr = Build.VERSION.RELEASE;
                // A release string that is not a plain integer fails to parse, which leaves
                // version at 0 and skips the system-theme branch; for example, "13" parses to 13.
                version = Integer.parseInt(releaseStr);
            } catch (Exception errorVer) {
                errorVer.printStackTrace();
                version = 0;
            }
            // Following the system theme needs API level 29 or higher, a release number of at
            // least 10, and the MATCH_SYSTEM_THEME preference enabled.
            if (SDK_INT >= Build.VERSION_CODES.Q && version >= 10 && systemTheme) {
                Resources resources = getResources();
                Objects.requireNonNull(resources);
                Configuration configuration = resources.getConfiguration();
                int uiMode = configuration.uiMode;
                // For example, uiMode 0x21 gives the night-mode bits 0x20, which is UI_MODE_NIGHT_YES.
                int nightModeMask = Configuration.UI_MODE_NIGHT_MASK & uiMode;
                if (nightModeMask == Configuration.UI_MODE_NIGHT_YES) {
                    // mayBeNightMode becomes true only when the system is in night mode and the
                    // current theme is not one of these six night themes, so a night theme the
                    // user already picked is kept.
                    if (!Objects.equals(cT,"NIGHT_MODE") &&
                            !Objects.equals( cT,"NIGHT_MODE_AMOLED") &&
                            !Objects.equals( cT,"NIGHT_BLUE_MODE") &&
                            !Objects.equals( cT,"NIGHT_GRAY_MODE") &&
                            !Objects.equals(cT,"NIGHT_PINK_MODE") &&
                            !Objects.equals( cT,"NIGHT_ORANGE_MODE")){
                        mayBeNightMode = true;
                    }
                    else{
                        mayBeNightMode = false;
                    }
                    Log.d("isNightModeActivated","Night mode is active, we should set the theme to night : "+mayBeNightMode);


                }
            }
        }catch (Exception e){
            Log.d("Exception","Handled in theme setting splash");}

        // Themes are chosen here only before Android 12; on later versions none of these setTheme
        // calls run in this method.
        if (!isAndroid12OrLater()) {
            // When the system is dark and the stored theme is light, NIGHT_MODE is saved as the
            // current theme and the night style is applied.
            if (mayBeNightMode){
                try {
                    SharedPreferences sharedPreferences = getSharedPreferences("storage", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Current_Theme", "NIGHT_MODE");
                    editor.apply();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e3) {
                        Log.d("Exception", "Handled in splash");
                    }
                }
                setTheme(R.style.AppThemeNight);
            }
            else{
                // cT is never null here, because each read falls back to "NULL"; a value matching
                // no case leaves the theme unset in this method.
                switch (cT) {
                    case "COSMIC_INDIGO":
                        setTheme(R.style.AppThemeIndigo);


break;
                    case "NIGHT_MODE":
                        setTheme(R.style.AppThemeNight);


break;
                    case "DEEP_PURPLE":
                        setTheme(R.style.AppThemePurple);


break;

                    //Night themes
                    case "NIGHT_BLUE_MODE":
                        setTheme(R.style.AppThemeNightBlue);


break;
                    case "NIGHT_GRAY_MODE":
                        setTheme(R.style.AppThemeNightGray);


break;
                    case "HORIZON_BLUE":
                        setTheme(R.style.AppThemeBlue);


break;
                    case "CALM_TEAL":
                        setTheme(R.style.AppThemeTeal);


break;
                    case "ROCKET_GREY":
                        setTheme(R.style.AppThemeGrey);


break;
                    case "FIRE_RED":
                        setTheme(R.style.AppThemeRed);


break;
                    case "SOLAR_ORANGE":
                        setTheme(R.style.AppThemeOrange);


break;
                    case "DEEP_PINK":
                        setTheme(R.style.AppThemePink);


break;
                    // A missing theme is saved as COSMIC_INDIGO and the indigo style is applied,
                    // so the next launch finds a real theme name.
                    case "NULL":
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("storage", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("Current_Theme", "COSMIC_INDIGO"); // Default theme. The very first launch.
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setTheme(R.style.AppThemeIndigo);
break;
                    case "MATERIAL_DYNAMIC_THEME":
                        setTheme(R.style.AppThemeDynamicCustom);


break;
                }


            }
        }




        // Comes after every setTheme call, so the chosen style is in place before any view is
        // inflated.
        super.onCreate(savedInstanceState);
        appContext = SplashActivity.this;
        try {
            if (isAndroid12OrLater()) {
                // Handle the splash screen transition.
                SplashScreen.installSplashScreen(this);


            }
        }catch (Exception error){
            error.printStackTrace();
        }


        // Before Android 12 the activity builds its own splash layout; each required child view is
        // looked up in turn, and i holds the id of the view being checked.
        if(!isAndroid12OrLater()) {// If the device has an Android version earlier than 12

            View v = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
            int i = R.id.logo_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(v, R.id.logo_layout);
            if (linearLayout != null) {
                i = R.id.progressbar_splash_screen_load;
                ProgressBar progressBar = ViewBindings.findChildViewById(v, R.id.progressbar_splash_screen_load);
                if (progressBar != null) {
                    i = R.id.splash_logo_About_Main;
                    ImageView imageView = ViewBindings.findChildViewById(v, R.id.splash_logo_About_Main);
                    if (imageView != null) {
                        i = R.id.splash_Main_TextviewHeader;
                        TextView textView = ViewBindings.findChildViewById(v, R.id.splash_Main_TextviewHeader);
                        if (textView != null) {
                            i = R.id.splash_Main_TextviewSubHeader;
                            TextView textView2 = ViewBindings.findChildViewById(v, R.id.splash_Main_TextviewSubHeader);
                            if (textView2 != null) {
                                i = R.id.splash_progress_layout;
                                LinearLayout linearLayout2 = ViewBindings.findChildViewById(v, R.id.splash_progress_layout);
                                if (linearLayout2 != null) {
                                    i = R.id.splash_screen_linearLayoutMain;
                                    LinearLayout linearLayout3 = ViewBindings.findChildViewById(v, R.id.splash_screen_linearLayoutMain);
                                    if (linearLayout3 != null) {
                                        LinearLayout linearLayout32 = ViewBindings.findChildViewById(v, R.id.splash_text_linl);
                                        if (linearLayout32 != null) {
                                            // The inflated layout's root must be a RelativeLayout,
                                            // since it is cast and passed as the root of the
                                            // binding.
                                            RelativeLayout relativeLayout = (RelativeLayout) v;
                                            FragmentBenchmarkBinding binding = new FragmentBenchmarkBinding(
                                                    relativeLayout, linearLayout, progressBar, imageView,
                                                    textView,
                                                    textView2,
                                                    linearLayout2, linearLayout3, linearLayout32);
                                            this.binding = binding;
                                            // The layout is set before the findViewById calls and
                                            // animations below, which search the content view.
                                            setContentView(relativeLayout);


                                            headerView = findViewById(R.id.splash_Main_TextviewHeader);
                                            subHeaderView = findViewById(R.id.splash_Main_TextviewSubHeader);


                                            // Glide loads the splash drawable into the logo view
                                            // held by the binding.
                                            @SuppressLint("CheckResult") RequestBuilder<Drawable> request = Glide.with(SplashActivity.this)
                                                    .load(R.drawable.splash_without_shadow);
                                            request.into(this.binding.splashLogo);


                                            try {
                                                if (headerView != null)
                                                    headerView.setText("Storage Benchmark Plus");
                                                if (subHeaderView != null)
                                                    subHeaderView.setText(getResources().getString(R.string.version_string));
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }


                                            // Both animations are reset before use; the logo
                                            // animation starts at once, while the text animation
                                            // is handed to the logo animation's listener.
                                            Animation animation = AnimationUtils.loadAnimation(this, R.anim.splashimageanim);
                                            animation.reset();
                                            Animation secondanimation = AnimationUtils.loadAnimation(this, R.anim.splashtextanim);
                                            secondanimation.reset();
                                            LinearLayout linearLayout1 = findViewById(R.id.logo_layout);
                                            linearLayout1.clearAnimation();
                                            linearLayout1.startAnimation(animation);


                                            LinearLayout textLayout = findViewById(R.id.splash_text_linl);
                                            // The logo animation's listener gets the text layout
                                            // and the text animation, and the text animation's
                                            // listener gets this activity; what runs after each
                                            // animation ends is decided in those listener classes.
                                            animation.setAnimationListener(
                                                    new AnimationRestartListener(textLayout, secondanimation));
                                            secondanimation.setAnimationListener(
                                                    new SplashAnimationListener(SplashActivity.this));
                                            // Returning here skips the missing-view exception
                                            // below, which is reached only when a lookup failed.
                                            return;
                                        }
                                        i = R.id.splash_text_linl;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // i still holds the id of the first view that was not found; for example, a missing
            // progress bar gives its resource name in the message.
            String resourceName = v.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }else{

            // On Android 12 and later no layout is set here; the install checks run directly from
            // onCreate.
            verifyInstallSource();
            return;


        }


    }

    /**
     * Decides whether to open MainActivity or finish, in three steps: a check by z.e0, a one-time
     * check by z.m guarded by KEY_VALUE_SIGN_CHECK, and then the two results that onCreate stored
     * on the first launch.
     */
    public final void verifyInstallSource() {
        // Only called on Android 12 or higher.

        try {
            Context context = appContext;
            Objects.requireNonNull(context);
            // A true result opens MainActivity at once and skips every later check; an exception
            // here is only logged, and the checks below then run.
            boolean flag2 = z.e0(context);
            if (flag2) {
                startMainActivity();
                return;
            }
        }catch (Exception e){
            Log.d("Exception Handled","Handled");
        }

        try {
            SharedPreferences prefs2 = getSharedPreferences("storage", Context.MODE_PRIVATE);
            String restoredText2;
            try {
                restoredText2 = prefs2.getString("KEY_VALUE_SIGN_CHECK", "NULL");
                Objects.requireNonNull(restoredText2);
            } catch (Exception uex) {
                restoredText2 = "NULL";
            }

            //If the saved key is found NULL, that means that the app is used for the first time. We can verify the signature for once for the first time.
            if (Objects.equals( restoredText2,"NULL")) {
                // A non-zero result means the check failed.
                if (z.m(appContext) != 0) {
                    Log.d("came1","came into this 1");
                    String messageString = "";

                    messageString = "1The version of the app you're using isn't downloaded from Google Play. We recommend using the version from Google Play. Please uninstall this version and download the app from Google Play and try again.";
                    // The toast is shown before finish is called, because showToast does not show
                    // anything once the activity is finishing.
                    showToast(messageString, SplashActivity.this);
                    try {
                        // Returning after finish stops the checks below; if finish throws, the
                        // method carries on with them.
                        SplashActivity.this.finish();
                        return;
                    } catch (Exception cex) {
                        cex.printStackTrace();
                    }
                } else {
                    Log.d("came1","came into this 2");
                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("storage", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("KEY_VALUE_SIGN_CHECK", "SAVED"); // Save the signature status as saved. When the user start the app from next time. It won't check the signature again.
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        SharedPreferences prefs = getSharedPreferences("storage", Context.MODE_PRIVATE);
        String restoredText = "NULL";
        try {
            restoredText = prefs.getString("APP_INSTALLED_FROM_GOOGLE_PLAY", "NULL");
            Objects.requireNonNull(restoredText);
        } catch (Exception uex) {
            restoredText = "NULL";
        }

        boolean installedFromPlayStore = false;
        // Only the exact value "True" written on the first launch counts as a store install;
        // "FALSE" or a missing key gives false.
        if (Objects.equals(restoredText,"True")==true){
            installedFromPlayStore = true;
        } else{
            installedFromPlayStore = false;
        }


        boolean verifiedPackageName = false;
        if (installedFromPlayStore==true){

            SharedPreferences prefs2 = getSharedPreferences("storage", Context.MODE_PRIVATE);
            String restoredText2 = "NULL";
            try {
                restoredText2 = prefs2.getString("APP_PACKAGE_NAME_VERIFICATION_RESULT", "NULL");
                Objects.requireNonNull(restoredText2);
            } catch (Exception uex) {
                restoredText2 = "NULL";
            }

            if (Objects.equals(restoredText2,"True")==true){// If the app package name is correct.
                verifiedPackageName = true;
            } else{
                verifiedPackageName = false;
            }


            // Both stored checks passed, so MainActivity opens and no warning is shown.
            if (verifiedPackageName==true){
                //Start main activity----------------------------------------------------------------------------
                startMainActivity();
                return;
            }
        }

                String messageString = "";

                // Reached when the store-install check or the package-name check failed; the
                // warning is shown in both cases.
                messageString = "The version of the app you're using isn't downloaded from Google Play. We recommend using the version from Google Play. Please uninstall this version and download the app from Google Play and try again.";
                showToast(messageString, SplashActivity.this);

        SharedPreferences prefs2 = getSharedPreferences("storage", Context.MODE_PRIVATE);
        String restoredText2 = "NULL";
        try {
            restoredText2 = prefs2.getString("APP_PACKAGE_NAME_VERIFICATION_RESULT", "NULL");
            Objects.requireNonNull(restoredText2);
        } catch (Exception ignored) {

        }

        // After the warning, the package-name result alone decides the outcome: for example,
        // install flag "FALSE" with package result "True" shows the toast and then still opens
        // MainActivity, while package result "FALSE" finishes the activity.
        if (Objects.equals( restoredText2, "True")==false){
            try {
                SplashActivity.this.finish();
            } catch (Exception cex) {
                cex.printStackTrace();
            }
            return;

        } else {
            startMainActivity();
            return;
        }
    }

    /**
     * Opens MainActivity through an explicit intent built with appContext, then finishes the
     * splash so it is not left on the back stack; a failure is only printed.
     */
    public final void startMainActivity() {
        try {
            Intent mainActivityIntent = new Intent(appContext, MainActivity.class);
            startActivity(mainActivityIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return;
    }
    /**
     * Android 12 is API level 31; the result chooses between the system splash screen and the
     * layout path, and also decides whether themes are set in onCreate.
     */
    public final boolean isAndroid12OrLater() {
        // Comparing SDK_INT with the S constant ensures compatibility with older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }


    /**
     * Shows messageString in a long toast built from a custom layout; any failure while inflating
     * or showing it is only printed.
     */
    public final void showToast(String messageString, Context context) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            // The custom_toast_container view is looked up in the current content view and passed
            // as the parent for inflation.
            View inflate = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) findViewById(R.id.custom_toast_container));
            ((TextView) inflate.findViewById(R.id.text)).setText(messageString);
            Toast it = new Toast(context);
            // Placed 120 px above the bottom edge.
            it.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
            it.setDuration(Toast.LENGTH_LONG);
            it.setView(inflate);
            // Nothing is shown once the activity is finishing, so callers show the toast before
            // they call finish.
            if (!isFinishing()) {
                it.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
