/*
 * Binds each BenchmarkRecord in items to an inflated history_row, copying its preset, start time
 * and speed into the row's text views. Deleting is left to the listener: a tap passes only that
 * record's timeOfCheck, and the adapter never changes items itself.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import benchmark.BenchmarkRecord
import com.ixtafen.storagebenchmarkplusstorageinfo.R
import listener.HistoryListener

/**
 * One row per saved benchmark result: preset, start time and speed, with a delete button that
 * hands the row's timeOfCheck to the listener.
 */
class HistoryAdapter(
    val context: Context,
    val items: MutableList<BenchmarkRecord>,
    val listener: HistoryListener,
) : RecyclerView.Adapter<HistoryAdapter.Row>() {

    /**
     * Looks up the four row views once per holder, so rebinding a recycled row repeats no
     * findViewById call.
     */
    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val preset: TextView = view.findViewById(R.id.historyPresetTV)
        val startTime: TextView = view.findViewById(R.id.historyStartTimeTV)
        val speed: TextView = view.findViewById(R.id.historySpeedTV)
        val deleteButton: Button = view.findViewById(R.id.historyDeleteButton)
    }

    fun getHistoryCount(): Int = items.size

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(context).inflate(R.layout.history_row, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val record = items[position]
        holder.preset.text = record.preset
        holder.startTime.text = record.startTime
        holder.speed.text = record.speed
        // The lambda captures this record rather than the position. A tap therefore reports the
        // record last bound to this row, and each rebind replaces the previous listener.
        holder.deleteButton.setOnClickListener { listener.onRecordDelete(record.timeOfCheck) }
    }
}
