/*
 * Shows a settings screen whose values come from the "storage" SharedPreferences and whose views
 * are wired to listeners. onCreateView inflates the layout and builds the binding, and throws a
 * NullPointerException naming the first required view it cannot find. onViewCreated then caches
 * the views in fields, loads the context and the stored values, and attaches listeners. The theme
 * and pro dialogs share the single dialog field and the dialogType marker, which
 * onSaveInstanceState turns into bundle flags so that onViewCreated can reopen the matching dialog
 * after recreation. fragmentContext is set only in onViewCreated, so the dialog builders, the seek
 * bar handler and onResume all rely on that step having run while the fragment was added.
 */
package app.benchmark.history

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.billing.StorageUtils

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.ixtafen.storagebenchmarkplusstorageinfo.R
import com.ixtafen.storagebenchmarkplusstorageinfo.databinding.FragmentSettingsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * MainScope() is called once per fragment instance, and all CoroutineScope members go to that one
 * scope.
 */
class SettingsFragment : Fragment(),
    CoroutineScope by MainScope(){

    /**
     * Holds whichever of the theme or pro dialog was created last. onDestroyView dismisses it if
     * it is showing, and onSaveInstanceState checks isShowing before saving a reopen flag.
     */
    @JvmField var dialog: AlertDialog? = null
    var backButton: Button? = null
    var themeButton: Button? = null
    var restoreIapButton: Button? = null
    var removeAdsButton: Button? = null
    /**
     * Loaded from "Current_Theme" in onViewCreated. showThemeDialog reads it to pick the lock icon
     * shade and the preselected radio button, and while it is still null no button is preselected.
     */
    var currentTheme: String? = null
    @JvmField var nightModeText: TextView? = null
    var iapPurchasedText: TextView? = null
    @JvmField var matchSystemThemeValue:String? = null
    var matchSystemSwitch:SwitchMaterial? = null
    /**
     * The hosting activity, assigned in onViewCreated only when isAdded is true. Every later !! on
     * it throws if that assignment was skipped.
     */
    @JvmField var fragmentContext: Context? = null
    /**
     * onSaveInstanceState writes a flag only when this holds "THEME_CHANGE" or "REMOVE_ADS".
     * showProDialog sets the second value, and the restore path in onViewCreated sets the first
     * before it reopens the theme dialog.
     */
    var dialogType: String? = null
    var saveHistorySwitch: SwitchMaterial? = null
    /**
     * Raw stored string. Only the exact value "True" turns the history switch on.
     */
    @JvmField var saveHistoryValue: String? = null
    var gridCountSeekBar: SeekBar? = null
    /**
     * Created in onCreateView and cleared in onDestroyView. onViewCreated dereferences it with !!,
     * which depends on onCreateView having returned normally.
     */
    var binding: FragmentSettingsBinding? = null
    /**
     * True only when "PRODUCT_PURCHASED_AND_PENDING" equals "True". It is read in onViewCreated
     * and read again in each onResume.
     */
    var productPurchased:Boolean = false

    /**
     * Compared with "True" together with the "INAPP_PURCHASE" value to unlock the pro options. It
     * stays empty until onViewCreated loads it, so a pro check made before then fails.
     */
    var installedFromPlay = ""

    /**
     * Anchors a short snackbar on the activity's linearlayout_fragment_layout and tints it from
     * the stored theme. The whole body sits in one try, so a missing anchor or a null activity
     * makes the !! throw, and that exception is printed and swallowed instead of crashing the
     * screen.
     */
    fun showSnackbar(messageStr: String, context: Context) {
        try {
            val snackbar = Snackbar.make(
                activity?.findViewById(R.id.linearlayout_fragment_layout)!!,
                messageStr, Snackbar.LENGTH_SHORT
            )
            val snackbarView = snackbar.view
            val sharedPreferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE)
            var currentTheme = "NULL"
            // Any failure while reading leaves "NULL", which falls through to the default tint
            // below.
            try {
                currentTheme = sharedPreferences.getString("Current_Theme", "NULL")!!
            } catch (e: Exception) {
            }
            // 0 = default, 1 = night mode, 2 = AMOLED night mode
            var nightTheme = 0
            // The stored name is mapped to a tint code. For example, "NIGHT_MODE_AMOLED" gives 2
            // and the AMOLED colour, while every other name, "NIGHT_BLUE_MODE" included, stays 0
            // and gets the default colour.
            if (currentTheme == "NIGHT_MODE") {
                nightTheme = 1
            } else if (currentTheme == "NIGHT_MODE_AMOLED") {
                nightTheme = 2
            }
            try {
                when (nightTheme) {
                    1 -> snackbar.setBackgroundTint(
                        ContextCompat.getColor(
                            context,
                            R.color.mySnackbarBackgroundColorNightMode
                        )
                    )
                    2 -> snackbar.setBackgroundTint(
                        ContextCompat.getColor(
                            context,
                            R.color.mySnackbarBackgroundColorAMOLEDNightMode
                        )
                    )
                    else -> snackbar.setBackgroundTint(
                        ContextCompat.getColor(
                            context,
                            R.color.mySnackbarBackgroundColor
                        )
                    )
                }
            } catch (e:Exception){
                e.printStackTrace()
            }
            // Showing is skipped while the activity is finishing, but the text centring below
            // still runs on the unshown snackbar.
            if (!activity!!.isFinishing) {
                snackbar.show()
            }
            // The message view is looked up by the snackbar_text id inside the snackbar's own
            // view. If the cast to TextView fails, the outer catch handles it.
            val snackTextView =
                snackbarView.findViewById<View>(com.ixtafen.storagebenchmarkplusstorageinfo.R.id.snackbar_text) as TextView
            snackTextView.gravity = Gravity.CENTER_HORIZONTAL
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Builds and shows the theme picker. It inflates the layout, enables or locks the two accented
     * night options from the purchase value and installedFromPlay, preselects the button that
     * matches currentTheme, and passes all twelve radio buttons to the apply listener. The created
     * dialog replaces the dialog field. fragmentContext must already be set, or the first !!
     * throws.
     */
    @SuppressLint("SetTextI18n")
    fun showThemeDialog(){
        val builder = AlertDialog.Builder(fragmentContext!!, R.style.ThemeDialogAlertCurvedStyle)
        val inflater = LayoutInflater.from(fragmentContext!!)
        val view: View = inflater.inflate(R.layout.settings_theme_alertdialog, null)
        builder.setView(view)
        val horizonBluetheme: RadioButton = view.findViewById(R.id.radiotheme_Blue)
        val fireRedtheme: RadioButton = view.findViewById(R.id.radiotheme_Red)
        val rocketGraytheme: RadioButton = view.findViewById(R.id.radiotheme_Gray)
        val purpletheme: RadioButton = view.findViewById(R.id.radiotheme_Purple)
        val calmTealtheme: RadioButton = view.findViewById(R.id.radiotheme_Teal)
        val solarOrangetheme: RadioButton = view.findViewById(R.id.radiotheme_Orange)
        val deepPinktheme: RadioButton = view.findViewById(R.id.radiotheme_Pink)
        val cosmicIndigotheme: RadioButton = view.findViewById(R.id.radiotheme_Indigo)
        val nightTheme: RadioButton = view.findViewById(R.id.radiotheme_Night)
        val nightThemeBlue: RadioButton = view.findViewById(R.id.radiotheme_Night_Blue)
        val nightThemeGray: RadioButton = view.findViewById(R.id.radiotheme_Night_Gray)
        val materialDynamicTheme: RadioButton = view.findViewById(R.id.radiotheme_material_dynamictheme)

        val apiVersion = Build.VERSION.SDK_INT
        // Build.VERSION.RELEASE is not always a plain integer. A dotted string such as "8.1" makes
        // toInt throw, and this value then stays 0.
        var androidV11 = 0
        try {
            androidV11 = Build.VERSION.RELEASE.toInt()
        } catch (e:Exception){
            e.printStackTrace()
        }
        // The dynamic theme option is made visible only on API level 31 (S) or higher. On older
        // devices it keeps the visibility set in the layout.
        if (apiVersion >= Build.VERSION_CODES.S) {
            materialDynamicTheme.visibility = View.VISIBLE
        }
        val applyDialog: Button = view.findViewById(R.id.dialog_ok_themes)
        val cancelDialog: Button = view.findViewById(R.id.dialog_cancel_themes)
        val inflatedRemoveAdsThemeButton: Button = view.findViewById(R.id.dialog_remove_ads_theme_Dialog)
        val sharedPreferences = fragmentContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
        // A null result or any read failure becomes "NULL", so the unlock check below fails and
        // the locked branch runs.
        val purchase:String = try {
            sharedPreferences.getString("INAPP_PURCHASE", "NULL")
                ?: throw NullPointerException()
        } catch (ex:Exception) {
            "NULL"
        }
        // Both conditions must hold. For example, "PURCHASED" combined with an empty
        // installedFromPlay still takes the locked branch.
        if (purchase == "PURCHASED" && installedFromPlay == "True"){
            nightThemeGray.isEnabled = true
            nightThemeGray.isChecked = false
            nightThemeBlue.isEnabled = true
            nightThemeBlue.isChecked = false
            inflatedRemoveAdsThemeButton.visibility = View.GONE
        } else {
            nightThemeGray.isEnabled = false
            nightThemeGray.isChecked = false
            nightThemeBlue.isEnabled = false
            nightThemeBlue.isChecked = false
            nightThemeBlue.text = "Accented Blue Night Mode (Unlocked by upgrading to pro version)"
            nightThemeGray.text = "Accented Grey Night Mode (Unlocked by upgrading to pro version)"
            inflatedRemoveAdsThemeButton.visibility = View.VISIBLE
            try {
                // The dark lock icon is used when the current theme is one of the six night names
                // listed here, and the light icon otherwise. If loading the icon fails, the
                // failure is only logged and the options show no icon.
                val drawableLock = if (currentTheme == "NIGHT_MODE_AMOLED" || currentTheme == "NIGHT_MODE" || currentTheme == "NIGHT_PINK_MODE"
                    || currentTheme == "NIGHT_ORANGE_MODE" || currentTheme == "NIGHT_BLUE_MODE" || currentTheme == "NIGHT_GRAY_MODE"
                ) { R.drawable.ic_lock_dark } else { R.drawable.ic_lock_light }
                nightThemeBlue.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    AppCompatResources.getDrawable(fragmentContext!!, drawableLock),null)
                nightThemeGray.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    AppCompatResources.getDrawable(fragmentContext!!, drawableLock),null)
            } catch (ex:Exception) {
                Log.d("Exception Handled", "Handled")
            }
            // The remove-ads button gets its listener only in this branch, since the unlocked
            // branch hides it.
            inflatedRemoveAdsThemeButton.setOnClickListener(SettingsActionClickListener(this, 5))
        }

        // This runs after the lock handling. A stored "NIGHT_BLUE_MODE" therefore checks the blue
        // button even when that button was disabled above. "NULL" (no stored theme) selects Calm
        // Teal, and any name not listed, such as "NIGHT_MODE_AMOLED", leaves every button
        // unchecked.
        when(currentTheme){
            "HORIZON_BLUE" -> horizonBluetheme.isChecked = true
            "FIRE_RED" -> fireRedtheme.isChecked = true
            "ROCKET_GREY" -> rocketGraytheme.isChecked = true
            "DEEP_PURPLE" -> purpletheme.isChecked = true
            "CALM_TEAL" -> calmTealtheme.isChecked = true
            "NULL" -> calmTealtheme.isChecked = true
            "SOLAR_ORANGE" -> solarOrangetheme.isChecked = true
            "COSMIC_INDIGO" -> cosmicIndigotheme.isChecked = true
            "DEEP_PINK" -> deepPinktheme.isChecked = true
            "NIGHT_MODE" -> nightTheme.isChecked = true
            "NIGHT_BLUE_MODE" -> nightThemeBlue.isChecked = true
            "NIGHT_GRAY_MODE" -> nightThemeGray.isChecked = true
            "MATERIAL_DYNAMIC_THEME" -> materialDynamicTheme.isChecked = true
        }

        // The apply handler receives this fragment and every radio button, so it can read
        // whichever one is checked.
        applyDialog.setOnClickListener(
            ThemeRadioClickListener(
                horizonBluetheme, this, fireRedtheme,
                rocketGraytheme, purpletheme, calmTealtheme,
                cosmicIndigotheme, deepPinktheme, solarOrangetheme,
                nightTheme, nightThemeBlue, nightThemeGray, materialDynamicTheme
            )
        )

        cancelDialog.setOnClickListener(SettingsActionClickListener(this, 6))

        // Creating a new dialog overwrites the field, so onDestroyView and onSaveInstanceState
        // only see this latest one.
        dialog = builder.create()
        try {
            // requireActivity throws IllegalStateException when the fragment is detached. That
            // exception is caught and logged, and the dialog is not shown.
            if (!requireActivity().isFinishing) {
                dialog?.show()
            }
        } catch (ex: Exception) {
            Log.d("Exception Handled", "Handled")
        }
    }

    /**
     * Inflates fragment_settings without attaching it to the container, then checks each view the
     * binding needs in a fixed order. The first missing view throws a NullPointerException
     * carrying its resource name. For example, a missing seek bar names
     * benchmark_Settings_Grid_Count_SeekBar no matter which other views are also missing.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_settings, container, false)
        val benchmarkSettingsGridCountSeekBar: SeekBar? = root.findViewById(R.id.benchmark_Settings_Grid_Count_SeekBar)
        if (benchmarkSettingsGridCountSeekBar != null) {
            val imgLockSettingsIV: ImageView? = root.findViewById(R.id.imgLockSettingsIV)
            if (imgLockSettingsIV != null) {
                val removeAdsSettings: MaterialButton? = root.findViewById(R.id.remove_Ads_Settings)
                if (removeAdsSettings != null) {
                    val seekbarLayout: LinearLayout? = root.findViewById(R.id.seekbarLayout)
                    if (seekbarLayout != null) {
                        val settingBackButton: MaterialButton? = root.findViewById(R.id.settings_Back_Button)
                        if (settingBackButton != null) {
                            val settingsRestoreIAP: MaterialButton? = root.findViewById(R.id.settings_Restore_IAP)
                            if (settingsRestoreIAP != null) {
                                val switchMatchSystemTheme: SwitchMaterial? = root.findViewById(R.id.switch_match_system_theme)
                                if (switchMatchSystemTheme != null) {
                                    val switchSaveViewedHistory: SwitchMaterial? = root.findViewById(R.id.switch_save_viewed_history)
                                    if (switchSaveViewedHistory != null) {
                                        val textIAPPurchased: TextView? = root.findViewById(R.id.text_IAP_Purchased)
                                        if (textIAPPurchased != null) {
                                            val textNightMode: TextView? = root.findViewById(R.id.text_NightMode)
                                            if (textNightMode != null) {
                                                val themeSettingsTextView: MaterialButton? = root.findViewById(R.id.theme_Settings_TextView)
                                                if (themeSettingsTextView != null) {
                                                    // The root is cast to LinearLayout. If the layout
                                                    // root is some other type, this cast throws
                                                    // ClassCastException.
                                                    val settingsConstraintLayout: LinearLayout = root as LinearLayout
                                                    binding = FragmentSettingsBinding(
                                                        settingsConstraintLayout,
                                                        benchmarkSettingsGridCountSeekBar,
                                                        imgLockSettingsIV,
                                                        removeAdsSettings,
                                                        seekbarLayout,
                                                        settingBackButton,
                                                        settingsRestoreIAP,
                                                        switchMatchSystemTheme,
                                                        switchSaveViewedHistory,
                                                        textIAPPurchased,
                                                        textNightMode,
                                                        themeSettingsTextView
                                                    )
                                                    // The binding and the fields set in onViewCreated
                                                    // point to the same view instances, because both are
                                                    // looked up in this one root.
                                                    return settingsConstraintLayout
                                                } else {
                                                    val missingId = R.id.theme_Settings_TextView
                                                    throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                                                }
                                            } else {
                                                val missingId = R.id.text_NightMode
                                                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                                            }
                                        } else {
                                            val missingId = R.id.text_IAP_Purchased
                                            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                                        }
                                    } else {
                                        val missingId = R.id.switch_save_viewed_history
                                        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                                    }
                                } else {
                                    val missingId = R.id.switch_match_system_theme
                                    throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                                }
                            } else {
                                val missingId = R.id.settings_Restore_IAP
                                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                            }
                        } else {
                            val missingId = R.id.settings_Back_Button
                            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                        }
                    } else {
                        val missingId = R.id.seekbarLayout
                        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                    }
                } else {
                    val missingId = R.id.remove_Ads_Settings
                    throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))                }
            } else {
                val missingId = R.id.imgLockSettingsIV
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))            }
        } else {
            val missingId = R.id.benchmark_Settings_Grid_Count_SeekBar
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))        }
    }

    /**
     * Caches the views first. Then, only when the fragment is added, it loads the stored values,
     * sets the widget states, attaches the listeners and finally reopens any dialog recorded in
     * savedInstanceState.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        backButton = view.findViewById(R.id.settings_Back_Button)
        themeButton = view.findViewById(R.id.theme_Settings_TextView)
        nightModeText = view.findViewById(R.id.text_NightMode)
        restoreIapButton = view.findViewById(R.id.settings_Restore_IAP)
        removeAdsButton = view.findViewById(R.id.remove_Ads_Settings)
        iapPurchasedText = view.findViewById(R.id.text_IAP_Purchased)
        matchSystemSwitch = view.findViewById(R.id.switch_match_system_theme)
        saveHistorySwitch = view.findViewById(R.id.switch_save_viewed_history)
        // Starts with a marker that matches neither saved flag, so nothing is saved for this view
        // until a dialog sets the marker.
        dialogType = " "
        gridCountSeekBar = view.findViewById(R.id.benchmark_Settings_Grid_Count_SeekBar)

        // When the fragment is not added, this whole setup is skipped and fragmentContext stays
        // null, which makes the later !! uses throw.
        if (isAdded){
            fragmentContext = activity!!
                installedFromPlay = StorageUtils.getStringPreference(fragmentContext!!, "APP_INSTALLED_FROM_GOOGLE_PLAY")
                saveHistoryValue = StorageUtils.getStringPreference(fragmentContext!!, "SAVE_BENCHMARK_HISTORY")

                val settingsFileCount: Int = StorageUtils.getIntPreference(
                    fragmentContext!!,
                    "BENCHMARK_SETTINGS_FILE_COUNT"
                )

                // Maps the stored file count to a seek bar position: 5000→0, 10000→1, 15000→2. Any
                // other stored count leaves the progress as it was inflated.
                when (settingsFileCount) {
                    5000 -> gridCountSeekBar?.progress = 0
                    10000 -> gridCountSeekBar?.progress = 1
                    15000 -> gridCountSeekBar?.progress = 2
                }


                gridCountSeekBar?.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Changes that do not come from the user are ignored, so only a drag
                        // writes the preference and shows a snackbar.
                        if (!fromUser) return

                            // Each position stores its file count and yields the snackbar text.
                            // For example, dragging to 1 stores 10000 and shows "Default preset
                            // (10K .txt files)". A position outside 0..2 returns without writing
                            // anything.
                            val messageString = when (progress) {
                                0 -> {
                                    val prefsContext = fragmentContext!!
                                    // apply() writes in the background. A failure here is only
                                    // logged, and the snackbar still reports the preset.
                                    try {
                                        val editor: SharedPreferences.Editor =
                                            prefsContext.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                                        editor.putInt("BENCHMARK_SETTINGS_FILE_COUNT", 5000)
                                        editor.apply()
                                    } catch (e: Exception) {
                                        Log.d("Exception Handled", "Handled")
                                    }
                                    "Low preset (5K .txt files)"
                                }
                                1 -> {
                                    val prefsContext = fragmentContext!!
                                    try {
                                        val editor: SharedPreferences.Editor =
                                            prefsContext.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                                        editor.putInt("BENCHMARK_SETTINGS_FILE_COUNT", 10000)
                                        editor.apply()
                                    } catch (e: Exception) {
                                        Log.d("Exception Handled", "Handled")
                                    }
                                    "Default preset (10K .txt files)"
                                }
                                2 -> {
                                    val prefsContext = fragmentContext!!
                                    try {
                                        val editor: SharedPreferences.Editor =
                                            prefsContext.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                                        editor.putInt("BENCHMARK_SETTINGS_FILE_COUNT", 15000)
                                        editor.apply()
                                    } catch (e: Exception) {
                                        Log.d("Exception Handled", "Handled")
                                    }
                                    "High preset (15K .txt files)"
                                }
                                else -> return
                            }
                            // The snackbar's tint is read from the same preferences file that was
                            // just written.
                            showSnackbar(messageString, fragmentContext!!)

                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                    }
                })

                // Only the exact value "True" checks the switch; null or any other value unchecks
                // it.
                if (saveHistoryValue == "True") {
                    saveHistorySwitch?.isChecked = true
                } else saveHistorySwitch?.isChecked = false

                // The listener is attached after isChecked is set, so setting the initial state
                // does not fire the toggle handler.
                saveHistorySwitch?.setOnCheckedChangeListener(SettingToggleListener(this, 0))
                backButton?.setOnClickListener(SettingsActionClickListener(this, 0))
                // Stored as a Boolean here and refreshed again in onResume.
                productPurchased = StorageUtils.getStringPreference(fragmentContext!!, "PRODUCT_PURCHASED_AND_PENDING") == "True"
                restoreIapButton?.setOnClickListener(SettingsActionClickListener(this, 1))
                binding!!.imgLockSettingsIV.setOnClickListener(SettingsActionClickListener(this, 2))

                // When both the purchase value and the install value match, the screen hides the
                // remove-ads button and the lock icon, shows "Yes" and reveals the seek bar.
                // Otherwise the layout's defaults stay in place.
                if (StorageUtils.getStringPreference(fragmentContext!!, "INAPP_PURCHASE") == "PURCHASED" && installedFromPlay == "True"){
                    removeAdsButton?.visibility = View.GONE
                    iapPurchasedText?.text = "Yes"
                    binding!!.imgLockSettingsIV.visibility =  View.GONE
                    binding!!.benchmarkSettingsGridCountSeekBar.visibility = View.VISIBLE
                }

                removeAdsButton?.setOnClickListener(SettingsActionClickListener(this, 3))
                currentTheme = StorageUtils.getStringPreference(fragmentContext!!, "Current_Theme")

                // Only these three names show "Active". "NIGHT_MODE_AMOLED" shows "Inactive".
                if (currentTheme == "NIGHT_MODE" || currentTheme == "NIGHT_BLUE_MODE" || currentTheme == "NIGHT_GRAY_MODE") {
                    nightModeText?.text = "Active"
                } else nightModeText?.text = "Inactive"

                themeButton?.setOnClickListener(SettingsActionClickListener(this, 4))
                matchSystemThemeValue = StorageUtils.getStringPreference(fragmentContext!!, "MATCH_SYSTEM_THEME")
                Log.d("matchSystemThemeStr1", "match system theme :" + matchSystemThemeValue)
                // As with the history switch, the checked state is set before the listener is
                // attached, so the listener does not fire for the initial value.
                matchSystemSwitch?.isChecked = matchSystemThemeValue == "True"
                matchSystemSwitch?.setOnCheckedChangeListener(
                    SettingToggleListener(this, 1)
                )
                // The theme dialog takes priority if both flags are present. dialogType is set
                // before showThemeDialog is called, because that method does not set it itself,
                // whereas showProDialog does set it.
                if (savedInstanceState != null) {
                    try {
                        val themeChange = savedInstanceState.getString("THEME_CHANGE")
                        val removeAdsDialog = savedInstanceState.getString("REMOVE_ADS")
                        Log.d("savedinstanceAppManager", "Not null")
                        if (themeChange != null && themeChange == "TRUE") {
                            dialogType = "THEME_CHANGE"
                            showThemeDialog()
                        } else if (removeAdsDialog != null && removeAdsDialog == "TRUE") {
                            showProDialog()
                        }
                    } catch (ex: Exception) {
                        Log.d("Exception", "Handled")
                    }
                }
        }

    }

     /**
      * Builds the pro dialog, marks dialogType as "REMOVE_ADS" so that a recreation reopens it,
      * and stops taps outside the dialog from closing it. It shows the dialog unless the activity
      * is finishing, and it requires fragmentContext to be set.
      */
     fun showProDialog(){
        val builder = AlertDialog.Builder(fragmentContext!!, R.style.ThemeDialogAlertCurvedStyle)
        val inflater = LayoutInflater.from(fragmentContext!!)
        val view: View = inflater.inflate(R.layout.pro_version_dialog, null)
        builder.setView(view)
        val proVersionBenefits: Button = view.findViewById(R.id.dialog_upgradetopro_probenefits)
        val cancelProVersion: Button = view.findViewById(R.id.dialog_cancel_probenefits)
        cancelProVersion.setOnClickListener(SettingsActionClickListener(this, 7))
        dialogType = "REMOVE_ADS"
        proVersionBenefits.setOnClickListener(SettingsActionClickListener(this, 8))
        dialog = builder.create()
        dialog!!.setCanceledOnTouchOutside(false)

        try {
            if (!requireActivity().isFinishing) {
                dialog?.show()
            }
        } catch (ex: Exception) {
            Log.d("Exception Handled", "Handled")
        }
    }


    /**
     * A dialog that is still showing is dismissed before the view goes away, so it does not
     * outlive the view. binding is cleared after super so that no view references remain.
     */
    override fun onDestroyView() {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            Log.d("Exception Handled", "Handled")
        }
        super.onDestroyView()
        binding = null
    }

    /**
     * A flag is written only while the dialog is showing, using the same keys that onViewCreated
     * reads. For example, an open pro dialog saves "REMOVE_ADS" = "TRUE".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    if (dialogType == "THEME_CHANGE") {
                        outState.putString("THEME_CHANGE", "TRUE")
                    } else if (dialogType == "REMOVE_ADS") {
                        outState.putString("REMOVE_ADS", "TRUE")
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("Exception", "Handled")
        }
    }

    /**
     * Refreshes productPurchased each time the fragment resumes. If fragmentContext is null, the
     * NullPointerException is caught and logged, and the previous value is kept.
     */
    override fun onResume() {
        super.onResume()
        try {
            val sharedPreferences = fragmentContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
            productPurchased = try {
                sharedPreferences.getString("PRODUCT_PURCHASED_AND_PENDING", "NULL") == "True"
            } catch (ex: Exception) {
                false
            }
        } catch (e: Exception){
            Log.d("Exception Handled", "Handled")
        }
    }
}
