package com.ixtafen.storagebenchmarkplusstorageinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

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

    static String snack(MainActivity a) {
        idle();
        TextView t = a.findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }
}
