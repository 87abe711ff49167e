/*
 * Handles taps on settings items, picking the behaviour from the integer action it was built with.
 * Most branches read string flags from the "storage" SharedPreferences and then act in one of four
 * ways: replace the main container with BenchmarkFragment, notify the host activity through
 * ResultCallback or ActivityRecreatedVariablesReset, open a dialog on SettingsFragment, or dismiss
 * one. The listener keeps no state of its own. It reads and writes the fragment's
 * productPurchased, dialogType and dialog fields, so its behaviour depends on what the fragment
 * holds at click time. Every cast of the host activity to an interface sits inside a try block, so
 * a host that lacks the interface only logs.
 */
package app.benchmark.history

import android.content.Context
import android.util.Log
import android.view.View
import com.ixtafen.storagebenchmarkplusstorageinfo.Interfaces.ActivityRecreatedVariablesReset
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity
import com.ixtafen.storagebenchmarkplusstorageinfo.R
import app.billing.ResultCallback

/**
 * One instance serves one action code. Codes 0 to 7 have their own branches, and any other value
 * falls through to the else branch.
 */
class SettingsActionClickListener(val fragment: SettingsFragment, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {

           // Action 0 returns to the benchmark view, first doing one-off cleanup after a
           // theme-change recreate.
           0 -> {
               val savedInstanceStateinsideThemeChange = fragment.fragmentContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
               // The "NULL" default makes a missing key, or a read that throws (for example when
               // the key holds a non-string value), compare unequal to "Yes".
               var savedInstanceStateValue = "NULL"
               try {
                   savedInstanceStateValue = savedInstanceStateinsideThemeChange.getString("ACTIVITY_RECREATED_THEME_CHANGED", "NULL")!!
               } catch (e: Exception){

               }
               // The flag is cleared and the activity reset only when the stack count is -1 and
               // the flag is "Yes". A count of exactly 0 clears the stack instead, and any other
               // count skips both.
               if (MainActivity.getFragmentStack().count == -1 && savedInstanceStateValue == "Yes") {
                   // Resetting variables
                   val editorContext = fragment.fragmentContext!!
                   try {
                       // Writing "No" before the reset means a later click will not run the reset
                       // again. apply() persists the change asynchronously.
                       with(editorContext.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()){
                           putString("ACTIVITY_RECREATED_THEME_CHANGED", "No")
                           apply()
                       }
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }
                   try{
                       if (fragment.activity != null ){
                           (fragment.activity as ActivityRecreatedVariablesReset).resetVariables()
                       }
                   } catch (e: Exception) {
                       Log.d("Variables Exception", "Variables reset Exception")
                   }
                   Log.d("insidethis1new","insidethis")
               } else if(MainActivity.getFragmentStack().count == 0){
                   MainActivity.getFragmentStack().clear()
               }

               try {
                   // requireActivity() throws if the fragment is detached. The outer catch logs
                   // that and skips navigation entirely.
                   val fm = fragment.requireActivity().supportFragmentManager

                   // navFragment is declared ,Using supportFragmentManager to manage the fragments and transaction is a context for the fragment tranactions
                   val navFragment = fm.beginTransaction()
                   // The 0 exit resource means only the incoming fragment animates.
                   navFragment.setCustomAnimations(R.animator.fragment_enter_fade_in,0)
                   val target = BenchmarkFragment()
                   // This replaces whatever occupies mainActivityFragment and tags the new
                   // fragment so it can be found later.
                   navFragment.replace(R.id.mainActivityFragment, target, "Fragment_Replace_BenchmarkView")
                   try {
                       // Once the state is saved commit() throws, so the state-loss form is used.
                       if (!fm.isStateSaved) navFragment.commit()
                       else navFragment.commitAllowingStateLoss()
                   } catch (e: Exception) {
                       Log.d("ExceptionHandled", "exception handled")
                   }
               } catch (e: Exception) {
                   Log.d("ExceptionHandled", "exception handled")
               }
           }
            // Action 1 reports success to the host activity and does nothing else.
            1 -> {
                try{
                    if (fragment.activity != null ){
                        (fragment.activity as ResultCallback).onSuccess()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("IAP Exception", "IAP Exception")
                }

            }
            // Action 2 refreshes productPurchased from PRODUCT_PURCHASED_AND_PENDING, where only
            // the exact string "True" counts as pending. It then shows a pending-purchase snackbar
            // or the pro dialog.
            2 -> {
                try{
                    val preferencesproductpurchasedAndPending = fragment.fragmentContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
                    var preferencesproductpurchasedAndPendingValue = "NULL"
                    try {
                        preferencesproductpurchasedAndPendingValue = preferencesproductpurchasedAndPending.getString("PRODUCT_PURCHASED_AND_PENDING", "NULL")!!

                    } catch (e: Exception){

                    }
                    // If fragmentContext is null, the !! above throws first and productPurchased
                    // keeps its previous value.
                    fragment.productPurchased = preferencesproductpurchasedAndPendingValue == "True"
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try{
                    // A null productPurchased throws here. The catch below logs it and nothing is
                    // shown.
                    if (fragment.productPurchased!!) {
                        fragment.showSnackbar("Your purchase is pending. You'll be notified once when the purchase is complete.",fragment.fragmentContext!!)
                    } else {
                        fragment.showProDialog()
                    }
                } catch (e: Exception) {
                    Log.d("IAP Exception", "IAP Exception")
                }
            }

            // Action 3 repeats action 2, except that the display step has no try block, so an
            // exception there leaves onClick.
            3 -> {
                try{
                    val preferencesproductpurchasedAndPending = fragment.fragmentContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
                    var preferencesproductpurchasedAndPendingValue = "NULL"
                    try {
                        preferencesproductpurchasedAndPendingValue = preferencesproductpurchasedAndPending.getString("PRODUCT_PURCHASED_AND_PENDING", "NULL")!!

                    } catch (e: Exception){

                    }
                    fragment.productPurchased = preferencesproductpurchasedAndPendingValue == "True"
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (fragment.productPurchased!!) {
                    fragment.showSnackbar("Your purchase is pending. You'll be notified once when the purchase is complete.",fragment.fragmentContext!!)
                } else {
                    fragment.showProDialog()
                }
            }
            4 -> {
                // Set before the dialog opens, so dialogType already holds "THEME_CHANGE" while
                // showThemeDialog runs.
                fragment.dialogType = "THEME_CHANGE"
                fragment.showThemeDialog()
            }
            // Action 5 acts only when INAPP_PURCHASE equals "NOT_PURCHASED". Any other value,
            // including a missing key read as "NULL", does nothing.
            5 -> {
                val preferencesInappPurchase = fragment.fragmentContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
                var preferencesInappPurchaseValue = "NULL"
                try {
                    preferencesInappPurchaseValue = preferencesInappPurchase.getString("INAPP_PURCHASE", "NULL")!!

                } catch (e: Exception){

                }
                if (preferencesInappPurchaseValue == "NOT_PURCHASED") {
                    try{
                        val preferencesproductpurchasedAndPending = fragment.fragmentContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
                        var preferencesproductpurchasedAndPendingValue = "NULL"
                        try {
                            preferencesproductpurchasedAndPendingValue = preferencesproductpurchasedAndPending.getString("PRODUCT_PURCHASED_AND_PENDING", "NULL")!!

                        } catch (e: Exception){

                        }
                        fragment.productPurchased = preferencesproductpurchasedAndPendingValue == "True"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try{
                        // If a purchase is pending the user sees the snackbar. Otherwise the host
                        // is told the purchase failed through onFailure.
                        if (fragment.productPurchased!!) {
                            fragment.showSnackbar("Your purchase is pending. You'll be notified once when the purchase is complete.",fragment.fragmentContext!!)
                        } else {
                            if (fragment.activity != null ){
                                (fragment.activity as ResultCallback).onFailure()
                            }
                        }
                    } catch (e: Exception) {
                        Log.d("IAP Exception", "IAP Exception")
                    }
                }
            }
            // Actions 6 and 7 behave the same: they dismiss any open dialog and reset dialogType
            // to a single space rather than an empty string.
            6 ->
            {
                fragment.dialog?.dismiss()
                fragment.dialogType = " "
            }

            7 ->
            {
                fragment.dialog?.dismiss()
                fragment.dialogType = " "
            }
            else -> {
                // The else branch always dismisses the dialog first. It then calls onFailure only
                // when INAPP_PURCHASE is "NOT_PURCHASED", with no check for a pending purchase.
                fragment.dialog?.dismiss()

                val preferencesInappPurchase = fragment.fragmentContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
                var preferencesInappPurchaseValue = "NULL"
                try {
                    preferencesInappPurchaseValue = preferencesInappPurchase.getString("INAPP_PURCHASE", "NULL")!!

                } catch (e: Exception){

                }
                if (preferencesInappPurchaseValue == "NOT_PURCHASED") {
                    try{
                        if (fragment.activity != null ){
                            (fragment.activity as ResultCallback).onFailure()
                        }
                    } catch (e: Exception) {
                        Log.d("IAP Exception", "IAP Exception")
                    }
                }// end of if statement

            }

        }

    }//end of onclick
}
