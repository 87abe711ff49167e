/*
 * Removes the saved benchmark results that have a given time of check, first from the database and
 * then from the list on screen. deleteRecord runs its SQL on the caller's dispatcher, then
 * switches to the main thread to prune and refresh the adapter and show a snackbar. It reads
 * databaseHelper, adapter and hostContext straight off the fragment, so the fragment's view setup
 * must have run first.
 */
package app.benchmark.history

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class BenchmarkDeleteRecord() {
     suspend fun deleteRecord(context: Context, timestamp: String, fragment: BenchmarkHistoryFragment) {
        val activityWeakReference = WeakReference(context)
        try {

            val activity = activityWeakReference.get()
            try {


                // Without a helper the SQL is skipped, but the main-thread step below still runs.
                if (fragment!!.databaseHelper != null) {
                    try {
                        val sqLiteDatabase =
                            fragment!!.databaseHelper!!.writableDatabase
                        // The timestamp is a bound argument, so its characters are matched
                        // literally; when no row matches, nothing is deleted.
                        sqLiteDatabase.execSQL("DELETE FROM benchmark_storage_history_table WHERE TIME_OF_CHECK= ?", arrayOf<Any>(timestamp))
                    } catch (e2: java.lang.Exception) {
                        e2.printStackTrace()
                    }

                }
            } catch (e2: java.lang.Exception) {
                e2.printStackTrace()
            }


                // Adapter changes must happen on the main thread; if the fragment is detached,
                // requireActivity throws and the outer catch skips the rest.
                withContext(Dispatchers.Main) {

                    if (!fragment.requireActivity().isFinishing) {
                        val backButtonText = BenchmarkHistoryFragment.RESET_VALUE
                    }
                    try {
                        try {
                            if (fragment.adapter != null) {
                                try {
                                    // Every adapter item whose timeOfCheck equals timestamp is
                                    // removed, as the database removed every row with that time.
                                    fragment.adapter!!.items.removeAll { timestamp == it.timeOfCheck }

                                } catch (e2: java.lang.Exception) {
                                    e2.printStackTrace()
                                }
                            }
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                        // A null adapter makes this a no-op.
                        fragment.adapter?.notifyDataSetChanged()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }


                    fragment.showSnackbar("Deleted Benchmark result from History",fragment.hostContext!!)


                }




        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
