package app.benchmark.history

import android.view.View
import android.widget.TextView
import com.ixtafen.storagebenchmarkplusstorageinfo.R

/**
 * The storage info texts StorageInfoLoader works out, and the benchmark screen's views it shows
 * them in.
 */
class StorageInfoState {
    var internalTotal = "-"
    var internalUsed = "-"
    var internalFree = "-"
    var hasSdCard = false
    var sdTotal = "-"
    var sdUsed = "-"
    var sdFree = "-"

    var internalTotalView: TextView? = null
    var internalUsedView: TextView? = null
    var internalFreeView: TextView? = null
    var sdStatusView: TextView? = null
    var sdTotalView: TextView? = null
    var sdUsedView: TextView? = null
    var sdFreeView: TextView? = null
    var sdBinding: SdCardBinding? = null

    /** The SD card block, shown only when a card is found. */
    class SdCardBinding(val container: View?)

    /** Points the state at the views of a newly created benchmark screen. */
    fun bind(view: View) {
        internalTotalView = view.findViewById(R.id.internal_Total_TV)
        internalUsedView = view.findViewById(R.id.internal_Used_TV)
        internalFreeView = view.findViewById(R.id.internal_Free_TV)
        sdStatusView = view.findViewById(R.id.sd_Status_TV)
        sdTotalView = view.findViewById(R.id.sd_Total_TV)
        sdUsedView = view.findViewById(R.id.sd_Used_TV)
        sdFreeView = view.findViewById(R.id.sd_Free_TV)
        sdBinding = SdCardBinding(view.findViewById(R.id.sd_Card_Container))
    }
}
