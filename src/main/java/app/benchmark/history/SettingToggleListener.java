/*
 * Persists two on/off settings from switches on SettingsFragment into the private "storage"
 * preferences and mirrors each new value into a field on the fragment. Action 0 handles
 * SAVE_BENCHMARK_HISTORY, and any other action handles MATCH_SYSTEM_THEME; both follow the same
 * read, compare, write steps. The stored strings are exactly "True" and "FALSE". A write happens
 * only when the switch moves away from the opposite stored value, so a key that was never written
 * stays unwritten. Check changes made from code rather than by the user's touch are ignored.
 */
package app.benchmark.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment host;
    /**
     * Selects the preference key: 0 for SAVE_BENCHMARK_HISTORY, anything else for
     * MATCH_SYSTEM_THEME.
     */
    public final int action;
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        switch (this.action) {
            case 0: {
                SettingsFragment settingsFragment = this.host;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // isPressed is true only while the user is touching the switch, so programmatic
                // setChecked calls pass through without reading or writing preferences.
                if (compoundButton.isPressed()) {
                    if (flag) {
                        Context context = settingsFragment.fragmentContext;
                        Intrinsics.checkNotNull(context);
                        SharedPreferences preferences = context.getSharedPreferences(
                                "storage",
                                Context.MODE_PRIVATE
                        );
                        // "NULL" stands for a missing or unreadable value. getString throws
                        // ClassCastException if the key holds a non-string, and the catch then
                        // keeps this default.
                        String storedValue = "NULL";
                        try {
                            String string = preferences.getString("SAVE_BENCHMARK_HISTORY", "NULL");
                            Intrinsics.checkNotNull(string);
                            storedValue = string;
                        } catch (Exception ignored) {
                        }
                        // The comparison is exact and case-sensitive. Example: stored "FALSE" and
                        // the user checks the switch, so "True" is written and saveHistoryValue
                        // becomes "True". Stored "NULL" (never saved) and the user checks it, so
                        // nothing is written and the field keeps its old value.
                        boolean wasDisabled = Intrinsics.areEqual(storedValue, "FALSE");
                        if (wasDisabled) {
                            Context context2 = settingsFragment.fragmentContext;
                            Intrinsics.checkNotNull(context2);
                            try {
                                SharedPreferences.Editor edit = context2.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                                edit.putString("SAVE_BENCHMARK_HISTORY", "True");
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so later reads in this process see the
                                // new value immediately.
                                edit.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The fragment field is set even when the write above threw and was
                            // only printed.
                            settingsFragment.saveHistoryValue = "True";
                        }
                    } else if (!flag) {
                        Context context3 = settingsFragment.fragmentContext;
                        Intrinsics.checkNotNull(context3);
                        SharedPreferences preferences = context3.getSharedPreferences(
                                "storage",
                                Context.MODE_PRIVATE
                        );
                        String storedValue = "NULL";
                        try {
                            String string = preferences.getString("SAVE_BENCHMARK_HISTORY", "NULL");
                            Intrinsics.checkNotNull(string);
                            storedValue = string;
                        } catch (Exception ignored) {
                        }

                        // Example: stored "True" and the user unchecks, so "FALSE" is stored and
                        // the field becomes "FALSE". A lower-case "true" would not match, and
                        // nothing would change.
                        boolean wasEnabled = Intrinsics.areEqual(storedValue, "True");
                        if (wasEnabled) {
                            Context context4 = settingsFragment.fragmentContext;
                            Intrinsics.checkNotNull(context4);
                            try {
                                SharedPreferences.Editor edit2 = context4.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                                edit2.putString("SAVE_BENCHMARK_HISTORY", "FALSE");
                                edit2.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            settingsFragment.saveHistoryValue = "FALSE";
                        }
                    }
                }
                return;
            }
            default: {
                // Same steps as action 0, applied to MATCH_SYSTEM_THEME and matchSystemThemeValue.
                SettingsFragment settingsFragment2 = this.host;
                Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
                if (compoundButton.isPressed()) {
                    if (flag) {
                        Context context5 = settingsFragment2.fragmentContext;
                        Intrinsics.checkNotNull(context5);
                        SharedPreferences preferences = context5.getSharedPreferences(
                                "storage",
                                Context.MODE_PRIVATE
                        );
                        String storedValue = "NULL";
                        try {
                            String string = preferences.getString("MATCH_SYSTEM_THEME", "NULL");
                            Intrinsics.checkNotNull(string);
                            storedValue = string;
                        } catch (Exception ignored) {
                        }

                        // Only a stored "FALSE" turns into "True". ThemeRadioClickListener writes
                        // "FALSE" to this key whenever a theme is picked, so turning this switch
                        // on after a manual theme choice does take effect.
                        boolean matchWasDisabled = Intrinsics.areEqual(storedValue, "FALSE");
                        if (matchWasDisabled) {
                            Context context6 = settingsFragment2.fragmentContext;
                            Intrinsics.checkNotNull(context6);
                            try {
                                SharedPreferences.Editor edit5 = context6.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                                edit5.putString("MATCH_SYSTEM_THEME", "True");
                                edit5.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            settingsFragment2.matchSystemThemeValue = "True";
                        }
                    } else if (!flag) {
                        Context context7 = settingsFragment2.fragmentContext;
                        Intrinsics.checkNotNull(context7);
                        SharedPreferences preferences = context7.getSharedPreferences(
                                "storage",
                                Context.MODE_PRIVATE
                        );
                        String storedValue = "NULL";
                        try {
                            String string = preferences.getString("MATCH_SYSTEM_THEME", "NULL");
                            Intrinsics.checkNotNull(string);
                            storedValue = string;
                        } catch (Exception ignored) {
                        }

                        // Only a stored "True" turns into "FALSE"; a key still at the "NULL"
                        // default is left unwritten, and matchSystemThemeValue is not touched.
                        boolean matchWasEnabled = Intrinsics.areEqual(storedValue, "True");
                        if (matchWasEnabled) {
                            Context context8 = settingsFragment2.fragmentContext;
                            Intrinsics.checkNotNull(context8);
                            try {
                                SharedPreferences.Editor edit3 = context8.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                                edit3.putString("MATCH_SYSTEM_THEME", "FALSE");
                                edit3.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            settingsFragment2.matchSystemThemeValue = "FALSE";
                        }
                    }
                }
            }
        }
    }

    /**
     * The action code is fixed per instance, so each switch needs its own listener object.
     */
    public SettingToggleListener(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.host = settingsFragment;
    }
}
