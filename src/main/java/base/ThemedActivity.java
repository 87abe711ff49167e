package base;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.storagebenchmarkplusstorageinfo.R;

import app.billing.StorageUtils;

/**
 * AppCompat base of the app's activities.
 */
public class ThemedActivity extends AppCompatActivity {

    /**
     * Applies the theme saved as Current_Theme, with the same styles as the splash screen. It must
     * run before super.onCreate builds the views; an unknown value keeps the manifest's theme.
     */
    protected void applySavedTheme() {
        switch (StorageUtils.getStringPreference(this, "Current_Theme")) {
            case "COSMIC_INDIGO": setTheme(R.style.AppThemeIndigo); break;
            case "NIGHT_MODE": setTheme(R.style.AppThemeNight); break;
            case "DEEP_PURPLE": setTheme(R.style.AppThemePurple); break;
            case "NIGHT_BLUE_MODE": setTheme(R.style.AppThemeNightBlue); break;
            case "NIGHT_GRAY_MODE": setTheme(R.style.AppThemeNightGray); break;
            case "HORIZON_BLUE": setTheme(R.style.AppThemeBlue); break;
            case "CALM_TEAL": setTheme(R.style.AppThemeTeal); break;
            case "ROCKET_GREY": setTheme(R.style.AppThemeGrey); break;
            case "FIRE_RED": setTheme(R.style.AppThemeRed); break;
            case "SOLAR_ORANGE": setTheme(R.style.AppThemeOrange); break;
            case "DEEP_PINK": setTheme(R.style.AppThemePink); break;
            case "MATERIAL_DYNAMIC_THEME": setTheme(R.style.AppThemeDynamicCustom); break;
            default: break;
        }
    }
}
