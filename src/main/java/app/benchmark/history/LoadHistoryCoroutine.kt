/*
 * Fills the history list for a BenchmarkHistoryFragment. It reads saved benchmark records through
 * the fragment's database helper in the caller's context and wraps a copy of them in a
 * HistoryAdapter. It then switches to the main thread to attach the adapter and toggle the
 * empty-state and clear-history views. It reads and writes the fragment's items, adapter, binding
 * and layoutManager fields directly. binding must be non-null by the time the main-thread step
 * runs, or the load ends in the catch.
 */
package app.benchmark.history

import adapter.HistoryAdapter
import android.content.Context
import android.util.Log
import android.view.View
import benchmark.BenchmarkRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class LoadHistoryCoroutine(val context: Context, val runner: BenchmarkHistoryFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val contextRef = WeakReference(context).get()
            // With no database helper, items keeps its previous value.
            runner.databaseHelper?.let { runner.items = it.loadHistory() }
            // records is a fresh list, so the adapter holds its own copy; null items give an empty
            // adapter.
            val records = arrayListOf<BenchmarkRecord>()
            if (runner.items != null) {
                records.addAll(runner.items!!)
            }
            runner.adapter = HistoryAdapter(contextRef!!, records, runner)
            // View changes must run on the main thread, hence the switch.
            withContext(Dispatchers.Main) {
                runner.binding!!.also {
                    it.recyclerView?.layoutManager = runner.layoutManager
                    Log.d("response1", "adapter itemcount : " + runner.adapter?.itemCount)
                    // Example: zero records shows the no-saved text and hides the list; one or
                    // more attaches the adapter and shows both clear controls.
                    if (runner.adapter?.itemCount!! > 0) {
                        it.recyclerView?.adapter = runner.adapter
                        it.clearHistoryButtonLine.visibility = View.VISIBLE
                        it.clearHistoryButton.visibility = View.VISIBLE
                    } else {
                        it.noSavedBenchmarksTextView?.visibility = View.VISIBLE
                        it.recyclerView?.visibility = View.GONE
                    }
                    // Both branches hide the progress indicator and disable swipe refresh.
                    runner.setProgressVisible(false)
                    it.swipeRefresh?.setEnabled(false)
                }
            }
        } catch (e: Exception) {
            // Any failure, including a null binding, is only printed; the progress indicator then
            // stays as it was.
            e.printStackTrace()
        }
    }
}
