/*
 * Applies the theme chosen in a radio group on SettingsFragment. The click handler scans the radio
 * buttons in a fixed order, writes the first checked one's theme name to "Current_Theme" and
 * updates the fragment's night-mode label. Colour themes also record themselves in
 * "Previous_Theme", while the three night themes and the dynamic theme leave it alone. After the
 * choice it dismisses the fragment's dialog, marks THEME_CHANGED_ACTION as "Yes", sets
 * MATCH_SYSTEM_THEME to "FALSE" and recreates the activity, in that order.
 */
package app.benchmark.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one reference per theme option plus the owning fragment. The radios are only read, never
 * changed, so their checked state at click time alone decides the outcome.
 */
public final class ThemeRadioClickListener implements View.OnClickListener {
    public final RadioButton calmTealRadio;
    public final RadioButton cosmicIndigoRadio;
    public final RadioButton deepPinkRadio;
    public final RadioButton deepPurpleRadio;
    public final RadioButton fireRedRadio;
    public final RadioButton horizonBlueRadio;
    public final RadioButton materialDynamicRadio;
    public final RadioButton nightBlueModeRadio;
    public final RadioButton nightGrayModeRadio;
    public final RadioButton nightModeRadio;
    /**
     * Supplies fragmentContext for every preference write, nightModeText for the label, and the
     * dialog that is dismissed after each click.
     */
    public final SettingsFragment owner;
    public final RadioButton rocketGreyRadio;
    public final RadioButton solarOrangeRadio;

    @Override
    public final void onClick(View view) {
        // Assigned only in branches that update the label; the dynamic branch and the path where
        // no radio is checked never use it.
        TextView textView;
        SettingsFragment settingsFragment = this.owner;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        // The first checked radio in this chain wins; for example, horizon blue is tested before
        // every other option. With none checked, no theme key is written, but the dismiss, the
        // flag writes and the recreate after the chain still run.
        if (horizonBlueRadio.isChecked()) {
            Context context = settingsFragment.fragmentContext;
            // If the fragment has no context, checkNotNull throws before any write, and this
            // method does not catch it.
            Intrinsics.checkNotNull(context);

            // Each write opens its own editor and only prints a failure, so a failed Current_Theme
            // write does not stop the Previous_Theme write below.
            try {
                SharedPreferences.Editor edit = context.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit.putString("Current_Theme", "HORIZON_BLUE");
                edit.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context2 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context2);

            try {
                SharedPreferences.Editor edit2 = context2.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                // Example: choosing horizon blue and later night mode leaves Previous_Theme at
                // "HORIZON_BLUE" while Current_Theme becomes "NIGHT_MODE".
                edit2.putString("Previous_Theme", "HORIZON_BLUE");
                edit2.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every colour theme sets the label to "Inactive". A null label field is skipped
            // rather than failing.
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Inactive");
            }
        } else if (fireRedRadio.isChecked()) {

            Context context3 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context3);

            try {
                SharedPreferences.Editor edit3 = context3.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit3.putString("Current_Theme", "FIRE_RED");
                edit3.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context4 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context4);

            try {
                SharedPreferences.Editor edit4 = context4.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit4.putString("Previous_Theme", "FIRE_RED");
                edit4.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Inactive");
            }
        } else if (rocketGreyRadio.isChecked()) {
            Context context5 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context5);

            try {
                SharedPreferences.Editor edit5 = context5.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                // Names are stored exactly as spelled here, so any code that compares
                // Current_Theme must use the same spelling and case.
                edit5.putString("Current_Theme", "ROCKET_GREY");
                edit5.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context6 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context6);

            try {
                SharedPreferences.Editor edit6 = context6.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit6.putString("Previous_Theme", "ROCKET_GREY");
                edit6.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Inactive");
            }
        } else if (deepPurpleRadio.isChecked()) {

            Context context7 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context7);

            try {
                SharedPreferences.Editor edit7 = context7.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit7.putString("Current_Theme", "DEEP_PURPLE");
                edit7.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context8 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context8);

            try {
                SharedPreferences.Editor edit8 = context8.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit8.putString("Previous_Theme", "DEEP_PURPLE");
                edit8.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Inactive");
            }
        } else if (calmTealRadio.isChecked()) {
            Context context9 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context9);

            try {
                SharedPreferences.Editor edit9 = context9.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit9.putString("Current_Theme", "CALM_TEAL");
                edit9.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context10 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context10);

            try {
                SharedPreferences.Editor edit10 = context10.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit10.putString("Previous_Theme", "CALM_TEAL");
                edit10.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Inactive");
            }
        } else if (cosmicIndigoRadio.isChecked()) {
            Context context11 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context11);

            try {
                SharedPreferences.Editor edit11 = context11.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit11.putString("Current_Theme", "COSMIC_INDIGO");
                edit11.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context12 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context12);

            try {
                SharedPreferences.Editor edit12 = context12.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit12.putString("Previous_Theme", "COSMIC_INDIGO");
                edit12.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Inactive");
            }
        } else if (deepPinkRadio.isChecked()) {

            Context context13 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context13);

            try {
                SharedPreferences.Editor edit13 = context13.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit13.putString("Current_Theme", "DEEP_PINK");
                edit13.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context14 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context14);

            try {
                SharedPreferences.Editor edit14 = context14.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit14.putString("Previous_Theme", "DEEP_PINK");
                edit14.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Inactive");
            }
        } else if (solarOrangeRadio.isChecked()) {
            Context context15 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context15);

            try {
                SharedPreferences.Editor edit15 = context15.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit15.putString("Current_Theme", "SOLAR_ORANGE");
                edit15.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context16 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context16);

            try {
                SharedPreferences.Editor edit16 = context16.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit16.putString("Previous_Theme", "SOLAR_ORANGE");
                edit16.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Inactive");
            }
        } else if (nightModeRadio.isChecked()) {
            Context context17 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context17);

            try {
                SharedPreferences.Editor edit17 = context17.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit17.putString("Current_Theme", "NIGHT_MODE");
                edit17.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Active");
            }
        } else if (nightBlueModeRadio.isChecked()) {
            Context context18 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context18);
            try {
                SharedPreferences.Editor edit18 = context18.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit18.putString("Current_Theme", "NIGHT_BLUE_MODE");
                edit18.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Active");
            }
        } else if (nightGrayModeRadio.isChecked()) {
            Context context19 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context19);
            try {
                SharedPreferences.Editor edit19 = context19.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit19.putString("Current_Theme", "NIGHT_GRAY_MODE");
                edit19.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView = settingsFragment.nightModeText;
            if (textView != null) {
                textView.setText("Active");
            }
        } else if (materialDynamicRadio.isChecked()) {
            Context context20 = settingsFragment.fragmentContext;
            Intrinsics.checkNotNull(context20);

            try {
                SharedPreferences.Editor edit20 = context20.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
                edit20.putString("Current_Theme", "MATERIAL_DYNAMIC_THEME");
                edit20.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Dismissed on every click, whether or not a theme was stored; a null dialog is skipped.
        androidx.appcompat.app.AlertDialog dialog = settingsFragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Context context21 = settingsFragment.fragmentContext;
        Intrinsics.checkNotNull(context21);
        try {
            SharedPreferences.Editor edit21 = context21.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
            // Set to "Yes" on every click, including one where no radio was checked.
            edit21.putString("THEME_CHANGED_ACTION", "Yes");
            edit21.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Context context22 = settingsFragment.fragmentContext;
        Intrinsics.checkNotNull(context22);

        try {
            SharedPreferences.Editor edit22 = context22.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
            // Picking any theme sets MATCH_SYSTEM_THEME to "FALSE". SettingToggleListener flips
            // exactly this value back to "True" when that switch is pressed on.
            edit22.putString("MATCH_SYSTEM_THEME", "FALSE");
            edit22.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recreate runs last, so the in-memory preferences already hold every value written above
        // when the activity is rebuilt. getActivity is checked first because requireActivity
        // throws when the fragment is detached.
        try {
            if (settingsFragment.getActivity() != null) {
                settingsFragment.requireActivity().recreate();
            }
        } catch (Exception e) {
            Log.d("Exception", "Exception Handled");
        }
    }

    /**
     * Parameter order differs from the field order because the first radio comes before the
     * fragment. Callers must pass horizon blue, then the fragment, then fire red, rocket grey,
     * deep purple, calm teal, cosmic indigo, deep pink, solar orange, night, night blue, night
     * gray and dynamic. Swapping two radios would store the wrong theme name.
     */
    public ThemeRadioClickListener(
            RadioButton horizonBlueRadio, SettingsFragment settingsFragment, RadioButton fireRedRadio, RadioButton rocketGreyRadio,
            RadioButton deepPurpleRadio, RadioButton calmTealRadio, RadioButton cosmicIndigoRadio, RadioButton deepPinkRadio,
            RadioButton solarOrangeRadio, RadioButton nightModeRadio, RadioButton nightBlueModeRadio, RadioButton nightGrayModeRadio,
            RadioButton materialDynamicRadio) {
        this.horizonBlueRadio = horizonBlueRadio;
        this.owner = settingsFragment;
        this.fireRedRadio = fireRedRadio;
        this.rocketGreyRadio = rocketGreyRadio;
        this.deepPurpleRadio = deepPurpleRadio;
        this.calmTealRadio = calmTealRadio;
        this.cosmicIndigoRadio = cosmicIndigoRadio;
        this.deepPinkRadio = deepPinkRadio;
        this.solarOrangeRadio = solarOrangeRadio;
        this.nightModeRadio = nightModeRadio;
        this.nightBlueModeRadio = nightBlueModeRadio;
        this.nightGrayModeRadio = nightGrayModeRadio;
        this.materialDynamicRadio = materialDynamicRadio;
    }
}
