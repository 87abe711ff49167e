/*
 * Drives the upgrade dialog through one listener class whose [kind] picks the action: 0 builds and
 * shows the dialog, 1 dismisses it, and any other value dismisses it and calls onFailure() on the
 * host activity. The dialog's own buttons get new instances with kinds 1 and 2. All instances
 * share the fragment's dialog field, which holds the dialog currently tracked.
 */
package app.benchmark.history

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.billing.ResultCallback
import com.google.android.material.button.MaterialButton
import com.ixtafen.storagebenchmarkplusstorageinfo.R

class ProUpgradeClickListener(
    val fragment: BenchmarkFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                try {
                    val builder = AlertDialog.Builder(fragment.hostContext!!, R.style.ThemeDialogAlertCurvedStyle)
                    val inflater = LayoutInflater.from(fragment.hostContext)
                    val dialogView = inflater.inflate(R.layout.pro_version_dialog, null)
                    builder.setView(dialogView)

                    val upgradeButton =
                        dialogView.findViewById<MaterialButton>(R.id.dialog_upgradetopro_probenefits)
                    val cancelButton =
                        dialogView.findViewById<MaterialButton>(R.id.dialog_cancel_probenefits)

                    // A dialog that is already showing is dismissed before the field is
                    // overwritten, so the earlier one is not left on screen once the field no
                    // longer points to it.
                    try {
                        if (fragment.dialog != null && fragment.dialog!!.isShowing) {
                            fragment.dialog?.dismiss()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    cancelButton.setOnClickListener(ProUpgradeClickListener(fragment, 1))
                    upgradeButton.setOnClickListener(ProUpgradeClickListener(fragment, 2))

                    fragment.dialog = builder.create()
                    // Touches outside the dialog do not cancel it, so it closes through its
                    // buttons or other cancel paths.
                    fragment.dialog!!.setCanceledOnTouchOutside(false)

                    try {
                        if (!fragment.requireActivity().isFinishing) {
                            fragment.dialog?.show()
                        }
                    } catch (e: Exception) {
                        Log.d("Exception Handled", "Handled")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            1 -> {
                fragment.dialog?.dismiss()
            }

            else -> {
                fragment.dialog?.dismiss()
                try {
                    // A host activity that does not implement ResultCallback throws
                    // ClassCastException here; it is caught and only logged.
                    if (fragment.activity != null) {
                        (fragment.activity as ResultCallback).onFailure()
                    }
                } catch (e: Exception) {
                    Log.d("Exception Handled", "Handled")
                }
            }
        }
    }
}
