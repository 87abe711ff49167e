/*
 * Deletes every saved benchmark result and switches the fragment to its empty state. clearHistory
 * runs its SQL on the caller's dispatcher, then moves to the main thread. There it empties and
 * refreshes the adapter list, shows a snackbar, and swaps the clear button for the no-results
 * text. It reads databaseHelper, adapter, binding and hostContext from the fragment, so the
 * fragment's view must still exist when the main-thread part runs.
 */
package app.benchmark.history

import android.content.Context
import databinding.FragmentBenchmarkBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class ClearHistoryCoroutine {
    suspend fun clearHistory(context: Context, fragment: BenchmarkHistoryFragment) {
        val activityWeakReference = WeakReference(context)
        try {

            val activity = activityWeakReference.get()
            try {


                // Without a helper the SQL step is skipped, yet the list is still emptied below.
                if (fragment!!.databaseHelper != null) {
                    try {
                        val sqLiteDatabase =
                            fragment!!.databaseHelper!!.readableDatabase
                        // With no WHERE clause every row of the history table goes; an already
                        // empty table is not an error.
                        sqLiteDatabase.execSQL("delete from benchmark_storage_history_table")
                    } catch (e2: java.lang.Exception) {
                        e2.printStackTrace()
                    }

                }
            } catch (e2: java.lang.Exception) {
                e2.printStackTrace()
            }


                // List changes and view updates must happen on the main thread; if the fragment
                // has lost its activity, requireActivity throws and the outer catch ends the
                // method.
                withContext(Dispatchers.Main) {

                    if (!fragment.requireActivity().isFinishing) {
                        val backButtonText = BenchmarkHistoryFragment.RESET_VALUE
                    }
                    try {
                        try {
                            if (fragment.adapter != null) {
                                try {
                                    fragment.adapter!!.items.clear()
                                } catch (e2: Exception) {
                                    e2.printStackTrace()
                                }
                            }
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                        fragment.adapter?.notifyDataSetChanged()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }

                    fragment.showSnackbar("Cleared Benchmark history",fragment.hostContext!!)

                    // When the view has been destroyed binding is null, so this throws and the
                    // outer catch skips the three visibility changes.
                    val binding : FragmentBenchmarkBinding = fragment.binding!!
                    binding.noSavedBenchmarksTextView.visibility= android.view.View.VISIBLE
                    binding.clearHistoryButton.visibility= android.view.View.GONE
                    binding.clearHistoryButtonLine.visibility= android.view.View.GONE

                }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}
