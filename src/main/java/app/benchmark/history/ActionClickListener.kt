/*
 * Handles taps on views of an AboutFragment, with the action code choosing what happens. Code 0
 * starts the shared loader if it is idle and swaps in the benchmark screen. Codes 1 and 2 open web
 * pages. Any other code opens the market page for this package and records that the user chose to
 * rate. Failures are logged rather than shown, except a missing market app, which gets a snackbar
 * tinted to match the stored theme.
 */
package app.benchmark.history

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity
import com.ixtafen.storagebenchmarkplusstorageinfo.R

/**
 * action is fixed at construction and read only in onClick; values other than 0, 1 and 2 all fall
 * to the rating branch, so 3 and -1 behave alike.
 */
class ActionClickListener(val fragment: AboutFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Only a loader in state 0 is started, so repeated taps do not call start on a
                // loader already past that state.
                if (MainActivity.sharedLoader().state == 0) {
                    MainActivity.sharedLoader().start()
                }
                try {
                    // requireActivity throws when the fragment is detached; the catch below only
                    // logs it, so the tap then does nothing visible.
                    val fragmentManager = fragment.requireActivity().supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    // Enter animation 0 means none, so only the outgoing view fades.
                    transaction.setCustomAnimations(0, R.animator.fragment_exit_fade_out)
                    transaction.replace(
                        R.id.mainActivityFragment,
                        BenchmarkFragment(),
                        "Fragment_Replace_BenchmarkView"
                    )
                    // Adding to the back stack lets Back undo the replace and return to this
                    // fragment.
                    transaction.addToBackStack(null)
                    transaction.commit()
                } catch (e: Exception) {
                    Log.d("ExceptionHandled", "Exception Handled")
                }
            }
            1 -> {
                try {
                    // If no installed app can handle the view intent, startActivity throws and the
                    // catch only logs it.
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")
                        )
                    )
                } catch (e: Exception) {
                    Log.d("Exception Handled", "Exception Handled")
                }
            }
            2 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/home"))
                try {
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    Log.d("Exception Handled", "Exception Handled")
                }
            }
            else -> {
                // This outer try catches only ActivityNotFoundException; any other exception, such
                // as a null context at the !! below, leaves onClick.
                try {
                    val uri = Uri.parse("market://details?id=" + fragment.requireActivity().packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    val context = fragment.context!!
                    try {
                        // The rated flag is written before startActivity, so it stays set even
                        // when no market app exists and the snackbar path runs; apply saves it
                        // asynchronously.
                        val preference_editor =
                            context.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                        preference_editor.putString("RATE_DIALOG_RATED", "True")
                        preference_editor.apply()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val context = fragment.context!!
                    try {
                        val layout =
                            fragment.activity?.findViewById<LinearLayout>(R.id.linearlayout_fragment_layout)
                        // A null layout makes the !! throw, which the catch at the end of this
                        // block prints, so no snackbar appears.
                        val snackbar = Snackbar.make(layout!!, "Unable to find Market App", Snackbar.LENGTH_SHORT)
                        val snackbarView = snackbar.view
                        var currentTheme = "NULL"
                        val sharedPreferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE)
                        try {
                            // A missing key yields the default "NULL", which maps to theme mode 0.
                            currentTheme = sharedPreferences.getString("Current_Theme", "NULL")!!
                        } catch (e: Exception) {
                        }
                        // 0 = default, 1 = night, 2 = AMOLED night
                        var themeMode = 0
                        // Example: "NIGHT_MODE" gives mode 1 and the night colour; any other
                        // stored string, including "NULL", keeps mode 0 and the default colour.
                        if (currentTheme == "NIGHT_MODE") {
                            themeMode = 1
                        } else if (currentTheme == "NIGHT_MODE_AMOLED") {
                            themeMode = 2
                        }
                        try {
                            val colorId = when (themeMode) {
                                1 -> R.color.mySnackbarBackgroundColorNightMode
                                2 -> R.color.mySnackbarBackgroundColorAMOLEDNightMode
                                else -> R.color.mySnackbarBackgroundColor
                            }
                            snackbar.setBackgroundTint(ContextCompat.getColor(context, colorId))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Show is skipped while the activity is finishing; a null activity makes
                        // the !! throw, which is caught below.
                        if (!fragment.activity?.isFinishing!!) {
                            snackbar.show()
                        }
                        (snackbarView.findViewById<View>(R.id.snackbar_text) as TextView).gravity =
                            Gravity.CENTER_HORIZONTAL
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
