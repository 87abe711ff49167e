/*
 * Handles a tap on a start-benchmark control by either blocking the run once the free count is
 * used up or spending one run and starting it. The shared Ref.IntRef holds the remaining count, so
 * every listener built on the same ref sees each decrement, and Int.MAX_VALUE marks a count that
 * is never checked or lowered. The blocked path shows a themed Snackbar and reveals an upgrade
 * button wired to ProUpgradeClickListener. The run path saves the new count, creates the
 * fragment's FileGenerationTask with [mode] and executes it.
 */
package app.benchmark.history

import android.content.SharedPreferences
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.ixtafen.storagebenchmarkplusstorageinfo.R
import kotlin.jvm.internal.Ref

/**
 * [mode] becomes both the fragment's presetFileCount and the task's mode argument, so one listener
 * instance always starts the same kind of run.
 */
class BenchmarkClickListener(
    val fragment: BenchmarkFragment,
    val remaining: Ref.IntRef,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val remaining: Ref.IntRef = remaining
        // A run is blocked only when the count is limited and at zero or below: element 0 shows
        // the message, while element 1 falls through and runs.
        if (remaining.element != Int.MAX_VALUE && remaining.element <= 0) {
            // show error message
            val context = fragment.hostContext!!
            try {
                val mySnackbar = Snackbar.make(
                    fragment!!.activity!!.findViewById<LinearLayout>(R.id.linearlayout_fragment_layout),
                    "You have used all free benchmarks. To run unlimited benchmarks, upgrade to the pro version.",
                    Snackbar.LENGTH_LONG
                )
                val view = mySnackbar.view
                var sMode: String? = "NULL"
                var prefs: SharedPreferences? = null
                // The theme is read from the same "storage" preferences the run path writes to; a
                // missing key leaves "NULL", which maps to day mode (0).
                prefs = context.getSharedPreferences("storage", 0)
                try {
                    sMode = prefs.getString("Current_Theme", "NULL")
                } catch (e: java.lang.Exception) {
                }
                var iCurrentTheme = 0
                iCurrentTheme = if (sMode == "NIGHT_MODE") {
                    1
                } else if (sMode == "NIGHT_MODE_AMOLED") {
                    2
                } else {
                    0
                }
                // If the color lookup fails, only the tint is lost and the Snackbar is still
                // shown.
                try {
                    val myID: Int =
                        if (iCurrentTheme == 1) { //Night mode skin
                            R.color.mySnackbarBackgroundColorNightMode
                        } else if (iCurrentTheme == 2) { //Night mode skin
                            R.color.mySnackbarBackgroundColorAMOLEDNightMode
                        } else //Day mode skin
                        {
                            R.color.mySnackbarBackgroundColor
                        }
                    val myColor: Int = ContextCompat.getColor(context, myID)
                    mySnackbar.setBackgroundTint(myColor)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                if (!fragment!!.activity!!.isFinishing) {
                    mySnackbar.show()
                }
                val tv =
                    view.findViewById<View>(R.id.snackbar_text) as TextView
                tv.gravity = Gravity.CENTER_HORIZONTAL
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // This sits outside the Snackbar try, so the upgrade button is still revealed when
            // building or showing the message threw.
            val upgrade_btn =
                fragment!!.binding!!.upgradetoProVersionMainButtonViewFrg
            if (upgrade_btn != null) upgrade_btn!!.setOnClickListener(
                ProUpgradeClickListener(
                    fragment!!,
                    0
                )
            )
            if (upgrade_btn != null) upgrade_btn!!.setVisibility(View.VISIBLE)
        } else {
            // Example: element 3 becomes 2, the user sees "You have 2 storage benchmark tests
            // remaining.", and 2 is saved under REMAINING_BENCHMARK_TESTS so the count carries
            // over to later reads of those preferences.
            if (remaining.element != Int.MAX_VALUE) {
                remaining.element = remaining.element - 1
                fragment.showSnackbar(
                    fragment.hostContext,
                    "You have " + remaining.element + " storage benchmark tests remaining."
                )
                val context = fragment.hostContext!!
                val iRemainingBenchmarkTests: Int = remaining.element
                try {
                    context.getSharedPreferences("storage", 0).edit()
                        .putInt("REMAINING_BENCHMARK_TESTS", iRemainingBenchmarkTests)
                        .apply()
                } catch (e: Exception) {
                    Log.d("Exception Handled", "Handled")
                }
            }
            // The new task replaces whatever the fragment's benchmarkTask held before, and the
            // button text switches to "Stop Benchmark" only after execute() has been called.
            fragment.presetFileCount = mode
            fragment.benchmarkTask =
                fragment.FileGenerationTask(fragment.hostContext!!, mode)
            fragment.benchmarkTask!!.execute()
            val benchmark_btn =
                fragment!!.binding!!.StartBenchmarkButton
            benchmark_btn?.setText("Stop Benchmark")
        }
    }
}
