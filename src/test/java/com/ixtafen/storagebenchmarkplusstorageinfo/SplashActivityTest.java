/*
 * Robolectric tests for SplashActivity, the launcher screen that writes first-launch defaults,
 * checks where the app was installed and either opens MainActivity or shows a toast and finishes.
 * launch() starts it with the launcher intent and runs the main looper, and startedMain reads the
 * intent it started, so each test sets preferences or the installer first and then checks the next
 * activity, the toast and the stored values. With KEY_VALUE_SIGN_CHECK set to SAVED the stored
 * check results are used, and the last test forces an Android 11 SDK level to cover the path that
 * applies the saved theme itself and animates in.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.TypedValue;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String PKG = "com.ixtafen.storagebenchmarkplusstorageinfo";
    /**
     * The same "storage" file the app uses, so tests can seed values before a launch and read what
     * it wrote.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("storage", 0);

    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(PKG, SplashActivity.class.getName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // setup() runs create, start and resume; idling then runs work the splash posts to the
        // main looper.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String toastText() {
        // The toast uses a custom view, so its text is read from R.id.text inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static boolean startedMain(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void sideloadedLaunchWritesDefaultsOnceShowsToastAndCloses() {
        // No installer is set, so the launch counts as sideloaded: it finishes with a toast and
        // does not open MainActivity.
        SplashActivity activity = launch();
        assertTrue(activity.isFinishing());
        assertFalse(startedMain(activity));
        assertTrue(toastText().contains("isn't downloaded from Google Play"));
        assertEquals("True", prefs.getString("FIRST_TIME_LAUNCHED", null));
        assertEquals("COSMIC_INDIGO", prefs.getString("Current_Theme", null));
        assertEquals("FALSE", prefs.getString("APP_INSTALLED_FROM_GOOGLE_PLAY", null));
        assertEquals("True", prefs.getString("APP_PACKAGE_NAME_VERIFICATION_RESULT", null));
        assertEquals("FALSE", prefs.getString("MATCH_SYSTEM_THEME", null));
        assertEquals(15, prefs.getInt("REMAINING_BENCHMARK_TESTS", 0));
        // This path leaves the saved-check key unwritten.
        assertNull(prefs.getString("KEY_VALUE_SIGN_CHECK", null));

        // On a second launch the changed theme and remaining count are kept and only the removed
        // key is written again as FALSE.
        prefs.edit().putString("Current_Theme", "FIRE_RED").putInt("REMAINING_BENCHMARK_TESTS", 3)
                .remove("MATCH_SYSTEM_THEME").commit();
        launch();
        assertEquals("FIRE_RED", prefs.getString("Current_Theme", null));
        assertEquals(3, prefs.getInt("REMAINING_BENCHMARK_TESTS", 0));
        assertEquals("FALSE", prefs.getString("MATCH_SYSTEM_THEME", null));
    }

    @Test
    public void googlePlayInstallerOpensMainAtOnce() {
        // Naming the Play Store as installer makes the splash open MainActivity straight away
        // without a toast.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(PKG, "com.android.vending");
        SplashActivity activity = launch();
        assertTrue(startedMain(activity));
        assertTrue(activity.isFinishing());
        assertEquals("True", prefs.getString("APP_INSTALLED_FROM_GOOGLE_PLAY", null));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void savedCheckLetsStoredResultsDecide() {
        // Each pair is (installed from Play, package check); MainActivity opens when the second is
        // True and a toast shows unless both are True, so {"FALSE","True"} opens MainActivity and
        // shows the toast.
        String[][] cases = {{"True", "True"}, {"FALSE", "True"}, {"FALSE", "FALSE"}, {"True", "FALSE"}};
        for (String[] c : cases) {
            // Resets the toast from the previous case so the toast assertion sees only this
            // launch.
            ShadowToast.reset();
            prefs.edit().putString("FIRST_TIME_LAUNCHED", "True").putString("KEY_VALUE_SIGN_CHECK", "SAVED")
                    .putString("APP_INSTALLED_FROM_GOOGLE_PLAY", c[0])
                    .putString("APP_PACKAGE_NAME_VERIFICATION_RESULT", c[1]).commit();
            SplashActivity activity = launch();
            boolean both = c[0].equals("True") && c[1].equals("True");
            assertEquals(c[1].equals("True"), startedMain(activity));
            assertTrue(activity.isFinishing());
            assertEquals(!both, ShadowToast.getLatestToast() != null);
            if (!both) {
                assertTrue(toastText().startsWith("The version of the app"));
            }
        }
    }

    private int primaryColorOf(SplashActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void belowAndroid12AppliesSavedThemeAndAnimatesIntoTheChecks() {
        prefs.edit().putString("FIRST_TIME_LAUNCHED", "True").putString("MATCH_SYSTEM_THEME", "FALSE")
                .putString("Current_Theme", "FIRE_RED").putString("KEY_VALUE_SIGN_CHECK", "SAVED")
                .putString("APP_INSTALLED_FROM_GOOGLE_PLAY", "True")
                .putString("APP_PACKAGE_NAME_VERIFICATION_RESULT", "True").commit();
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK 30 takes the pre-Android-12 path; the finally block restores the real value
        // for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            // Only create() runs, so theme, headers and the hidden text block are checked before
            // any animation starts.
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
            SplashActivity activity = controller.get();
            assertEquals(activity.getColor(R.color.red), primaryColorOf(activity));
            assertSame(activity.binding.root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
            assertEquals(activity.getString(R.string.app_name) + " Plus", activity.headerView.getText().toString());
            assertEquals(activity.getString(R.string.version_string), activity.subHeaderView.getText().toString());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.splash_text_linl).getVisibility());
            assertFalse(startedMain(activity));
            long start = SystemClock.uptimeMillis();
            controller.start().resume().visible();
            shadowOf(getMainLooper()).idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_text_linl).getVisibility());
            // Idling advances the clock by at least 1200 ms, showing MainActivity opens only after
            // that wait.
            assertTrue(SystemClock.uptimeMillis() - start >= 1200);
            assertTrue(startedMain(activity));

            // With system matching on and the night qualifier, the splash applies night colours
            // and stores NIGHT_MODE over FIRE_RED.
            prefs.edit().putString("MATCH_SYSTEM_THEME", "True").commit();
            RuntimeEnvironment.setQualifiers("+night");
            activity = Robolectric.buildActivity(SplashActivity.class).create().get();
            assertEquals(activity.getColor(R.color.night_primary), primaryColorOf(activity));
            assertEquals("NIGHT_MODE", prefs.getString("Current_Theme", null));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
