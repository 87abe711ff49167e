package com.ixtafen.storagebenchmarkplusstorageinfo;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared setup: the "storage" preferences a first launch writes, then MainActivity. */
abstract class AppTestBase {
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("storage", 0);
    }

    static String pref(String key) {
        return prefs().getString(key, "NULL");
    }

    /** Starts MainActivity after writing the defaults and the given key/value pairs. */
    static ActivityController<MainActivity> start(String... keyValues) {
        SharedPreferences.Editor e = prefs().edit().putInt("BENCHMARK_SETTINGS_FILE_COUNT", 20)
                .putString("Current_Theme", "COSMIC_INDIGO").putString("Previous_Theme", "NIGHT_MODE")
                .putString("INAPP_PURCHASE", "NOT_PURCHASED").putString("PRODUCT_PURCHASED_AND_PENDING", "FALSE")
                .putString("SAVE_BENCHMARK_HISTORY", "True").putString("MATCH_SYSTEM_THEME", "FALSE");
        for (int i = 0; i < keyValues.length; i += 2) {
            e.putString(keyValues[i], keyValues[i + 1]);
        }
        e.commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this test's snackbars time out, so the next test's snackbar is not queued behind them. */
    @After
    public void letSnackbarsTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Text of the newest snackbar on screen. That snackbar then times out, so the next one shows
     * at once and does not wait behind it, held only weakly, where a GC can drop it.
     */
    static String snack(Activity a) {
        idle();
        ViewGroup content = a.findViewById(android.R.id.content);
        String text = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView t = content.getChildAt(i).findViewById(R.id.snackbar_text);
            if (t != null) text = t.getText().toString();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return text;
    }
}
