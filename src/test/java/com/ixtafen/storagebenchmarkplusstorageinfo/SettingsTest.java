/*
 * Robolectric tests for the Settings screen, which each open MainActivity with preset "storage"
 * values through the inherited start (keys and values in pairs) and switch to Settings from the
 * menu. They check theme choice and activity recreation, the pro-only night themes, the history
 * and system-theme switches, and the lock, restore and seek bar that depend on purchase state.
 * pref and prefs read the same preferences after each action, so every assertion ties a screen
 * action to the stored string it writes.
 */
package com.ixtafen.storagebenchmarkplusstorageinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.benchmark.history.BenchmarkFragment;
import benchmark.BenchmarkDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {
    private static MainActivity openSettings(ActivityController<MainActivity> c) {
        // Idling lets the fragment change from the menu run before the caller looks up Settings
        // views.
        shadowOf(c.get()).clickMenuItem(R.id.menu_settings);
        idle();
        // c.get() is the controller's current activity, which changes after a recreation.
        return c.get();
    }

    /**
     * The theme picker is opened by tapping the theme text and is read back as the newest dialog.
     */
    private static Dialog openThemeDialog(MainActivity a) {
        a.findViewById(R.id.theme_Settings_TextView).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickedThemeShowsAfterRecreateAndBackReturnsToBenchmark() {
        ActivityController<MainActivity> c = start("MATCH_SYSTEM_THEME", "True");
        MainActivity a = openSettings(c);
        Dialog d = openThemeDialog(a);
        assertTrue(d.isShowing());
        assertTrue(((RadioButton) d.findViewById(R.id.radiotheme_Indigo)).isChecked());
        d.findViewById(R.id.radiotheme_Red).performClick();
        // OK recreates the activity, so b differs from a and the old views are stale.
        d.findViewById(R.id.dialog_ok_themes).performClick();
        idle();
        MainActivity b = c.get();
        assertNotSame(a, b);
        assertEquals("FIRE_RED", pref("Current_Theme"));
        assertEquals("FIRE_RED", pref("Previous_Theme"));
        // Picking a theme by hand turns off matching the system theme.
        assertEquals("FALSE", pref("MATCH_SYSTEM_THEME"));
        assertEquals("No", pref("THEME_CHANGED_ACTION"));
        assertEquals("Yes", pref("ACTIVITY_RECREATED_THEME_CHANGED"));
        TypedValue v = new TypedValue();
        // Resolving colorPrimary on the new activity shows the red theme is really applied, not
        // only saved.
        b.getTheme().resolveAttribute(R.attr.colorPrimary, v, true);
        assertEquals(ContextCompat.getColor(b, R.color.red), v.data);
        b.findViewById(R.id.settings_Back_Button).performClick();
        idle();
        // Back from Settings shows BenchmarkFragment, clears the recreation flag and leaves the
        // fragment stack count at 0.
        assertTrue(b.getSupportFragmentManager().findFragmentById(R.id.mainActivityFragment) instanceof BenchmarkFragment);
        assertEquals("No", pref("ACTIVITY_RECREATED_THEME_CHANGED"));
        assertEquals(0, MainActivity.getFragmentStack().count);
        // On the benchmark screen the first back press only shows the exit snackbar.
        b.onBackPressed();
        assertEquals("Press back again to exit", snack(b));
    }

    @Test
    public void accentedNightThemesLockUnlessProAndNightLabelFollowsTheme() {
        // Without the purchase keys the night label reads Inactive and the accented night themes
        // are locked.
        MainActivity a = openSettings(start("Previous_Theme", "CALM_TEAL"));
        TextView night = a.findViewById(R.id.text_NightMode);
        assertEquals("Inactive", night.getText().toString());
        Dialog d = openThemeDialog(a);
        assertFalse(d.findViewById(R.id.radiotheme_Night_Blue).isEnabled());
        assertFalse(d.findViewById(R.id.radiotheme_Night_Gray).isEnabled());
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_remove_ads_theme_Dialog).getVisibility());
        d.findViewById(R.id.radiotheme_Night).performClick();
        d.findViewById(R.id.dialog_ok_themes).performClick();
        // The label changes on OK, before the looper is idled.
        assertEquals("Active", night.getText().toString());
        idle();
        assertEquals("NIGHT_MODE", pref("Current_Theme"));
        // Plain Night keeps Previous_Theme at CALM_TEAL, while the first test shows a day theme
        // writing both keys.
        assertEquals("CALM_TEAL", pref("Previous_Theme"));

        // The purchase and Play-install keys are set together here, which unlocks both night
        // accents and hides the remove-ads view.
        a = openSettings(start("INAPP_PURCHASE", "PURCHASED", "APP_INSTALLED_FROM_GOOGLE_PLAY", "True", "Current_Theme", "NIGHT_GRAY_MODE"));
        assertEquals("Active", ((TextView) a.findViewById(R.id.text_NightMode)).getText().toString());
        d = openThemeDialog(a);
        assertTrue(((RadioButton) d.findViewById(R.id.radiotheme_Night_Gray)).isChecked());
        assertTrue(d.findViewById(R.id.radiotheme_Night_Blue).isEnabled());
        assertEquals(View.GONE, d.findViewById(R.id.dialog_remove_ads_theme_Dialog).getVisibility());
        d.findViewById(R.id.radiotheme_Night_Blue).performClick();
        d.findViewById(R.id.dialog_ok_themes).performClick();
        idle();
        assertEquals("NIGHT_BLUE_MODE", pref("Current_Theme"));
    }

    @Test
    public void switchesWriteOnlyOnTheUsersPress() {
        MainActivity a = openSettings(start());
        CompoundButton history = a.findViewById(R.id.switch_save_viewed_history);
        CompoundButton match = a.findViewById(R.id.switch_match_system_theme);
        assertTrue(history.isChecked());
        assertFalse(match.isChecked());
        // setChecked from code without a press must write nothing, as the next two asserts show.
        history.setChecked(false);
        match.setChecked(true);
        assertEquals("True", pref("SAVE_BENCHMARK_HISTORY"));
        assertEquals("FALSE", pref("MATCH_SYSTEM_THEME"));
        history.setChecked(true);
        match.setChecked(false);
        // Marking the switch pressed before the click makes it count as the user's own action, so
        // the click writes.
        history.setPressed(true);
        history.performClick();
        match.setPressed(true);
        match.performClick();
        assertEquals("FALSE", pref("SAVE_BENCHMARK_HISTORY"));
        assertEquals("True", pref("MATCH_SYSTEM_THEME"));
        BenchmarkDatabase db = new BenchmarkDatabase(a);
        // With history saving off, a saved result does not appear in the history.
        db.saveResult("20", "now", "1 files/s", 1L);
        assertTrue(db.loadHistory().isEmpty());
        // The switches are still marked pressed, so these clicks write again and restore both
        // values.
        history.performClick();
        match.performClick();
        assertEquals("True", pref("SAVE_BENCHMARK_HISTORY"));
        assertEquals("FALSE", pref("MATCH_SYSTEM_THEME"));
    }

    @Test
    public void lockPresetRestoreAndDialogsFollowProState() {
        // While a purchase is pending the seek bar is hidden and the lock only explains the wait.
        ActivityController<MainActivity> c = start("PRODUCT_PURCHASED_AND_PENDING", "True");
        MainActivity a = openSettings(c);
        assertEquals(View.GONE, a.findViewById(R.id.benchmark_Settings_Grid_Count_SeekBar).getVisibility());
        a.findViewById(R.id.imgLockSettingsIV).performClick();
        assertEquals("Your purchase is pending. You'll be notified once when the purchase is complete.", snack(a));
        // Once the pending flag is FALSE the lock opens the pro dialog instead.
        prefs().edit().putString("PRODUCT_PURCHASED_AND_PENDING", "FALSE").commit();
        a.findViewById(R.id.imgLockSettingsIV).performClick();
        Dialog pro = ShadowDialog.getLatestDialog();
        assertTrue(pro.isShowing() && pro.findViewById(R.id.dialog_upgradetopro_probenefits) != null);
        // After recreation a new pro dialog is showing, so the open dialog survives the activity
        // being rebuilt.
        c.recreate();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(pro, again);
        assertTrue(again.isShowing() && again.findViewById(R.id.dialog_upgradetopro_probenefits) != null);
        again.findViewById(R.id.dialog_cancel_probenefits).performClick();
        assertFalse(again.isShowing());
        // Restoring with nothing bought stores NOT_PURCHASED.
        c.get().findViewById(R.id.settings_Restore_IAP).performClick();
        idle();
        assertEquals("NOT_PURCHASED", pref("INAPP_PURCHASE"));

        a = openSettings(start("INAPP_PURCHASE", "PURCHASED", "APP_INSTALLED_FROM_GOOGLE_PLAY", "True"));
        SeekBar bar = a.findViewById(R.id.benchmark_Settings_Grid_Count_SeekBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.imgLockSettingsIV).getVisibility());
        assertEquals("Yes", ((TextView) a.findViewById(R.id.text_IAP_Purchased)).getText().toString());
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // Called directly on the listener: progress 0 not from the user leaves the count at 20,
        // while from the user it stores 5000 and shows the Low preset snackbar; progress 2 stores
        // 15000.
        l.onProgressChanged(bar, 0, false);
        assertEquals(20, prefs().getInt("BENCHMARK_SETTINGS_FILE_COUNT", 0));
        l.onProgressChanged(bar, 0, true);
        assertEquals(5000, prefs().getInt("BENCHMARK_SETTINGS_FILE_COUNT", 0));
        assertEquals("Low preset (5K .txt files)", snack(a));
        l.onProgressChanged(bar, 2, true);
        assertEquals(15000, prefs().getInt("BENCHMARK_SETTINGS_FILE_COUNT", 0));
    }
}
