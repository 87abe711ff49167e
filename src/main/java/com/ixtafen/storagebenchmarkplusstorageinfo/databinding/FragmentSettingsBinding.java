package com.ixtafen.storagebenchmarkplusstorageinfo.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Hand-written view binding of fragment_settings. SettingsFragment keeps its other views in
 * fields of its own, so only the lock image and the preset seek bar are held here.
 */
public final class FragmentSettingsBinding {
    public final LinearLayout root;
    public final SeekBar benchmarkSettingsGridCountSeekBar;
    public final ImageView imgLockSettingsIV;

    public FragmentSettingsBinding(LinearLayout root, SeekBar benchmarkSettingsGridCountSeekBar,
                                   ImageView imgLockSettingsIV, MaterialButton removeAdsSettings,
                                   LinearLayout seekbarLayout, MaterialButton settingsBackButton,
                                   MaterialButton settingsRestoreIAP, SwitchMaterial switchMatchSystemTheme,
                                   SwitchMaterial switchSaveViewedHistory, TextView textIAPPurchased,
                                   TextView textNightMode, MaterialButton themeSettingsTextView) {
        this.root = root;
        this.benchmarkSettingsGridCountSeekBar = benchmarkSettingsGridCountSeekBar;
        this.imgLockSettingsIV = imgLockSettingsIV;
    }
}
