/*
 * Gathers internal and removable storage sizes off the main thread and then writes them into text
 * views, with StorageInfoState as the shared carrier. The loader fills its string fields, and
 * StorageInfoUpdater reads them together with the view references that state holds. start() sets
 * state to 1, runs load() on Dispatchers.Default and resets state to 0 when load returns or
 * throws. load() computes every figure first and switches to Dispatchers.Main only for the single
 * update() call, because views may only be touched on the main thread.
 */
package app.benchmark.history

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.View
import app.billing.StorageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * The context is held weakly so a pending load does not keep it alive; load() reads it once and
 * copes with a null result.
 */
class StorageInfoLoader(
    private val contextRef: WeakReference<Context?>,
    val info: StorageInfoState,
) {
    /** 0 while idle, 1 while a load started by [start] runs. */
    @Volatile
    var state = 0

    /** Loads the storage info in the background and shows it in the views [info] holds then. */
    fun start() {
        state = 1
        // Nothing in this class keeps the new scope, so nothing here can cancel a load once it is
        // launched.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                load()
            } finally {
                state = 0
            }
        }
    }

    suspend fun load() {
        try {
            val context = contextRef.get()

            //DATA
            val iInternalTotalSpace: Long
            // Total bytes are block count times block size: 1,000,000 blocks of 4096 bytes give
            // 4,096,000,000. Any StatFs failure yields 0 instead of aborting the load.
            iInternalTotalSpace =
                try {
                    val path = Environment.getDataDirectory().absolutePath
                    val stats = StatFs(path)
                    stats.blockCountLong * stats.blockSizeLong
                } catch (ex: Exception) {
                    Log.d("Exception Handled", "Handled")
                    0
                }
            info.internalTotal = StorageUtils.formatFileSize(iInternalTotalSpace)
            info.internalUsed = StorageUtils.getInternalUsedSpaceText() + " used of " + info.internalTotal
            val sInternalFreeSpace: Long
            sInternalFreeSpace =
                try {
                    val path = Environment.getDataDirectory().absolutePath
                    val stats = StatFs(path)
                    // This uses the blocks available to the app, not every free block on the
                    // volume.
                    stats.availableBlocksLong * stats.blockSizeLong
                } catch (ex: Exception) {
                    Log.d("Exception Handled", "Handled")
                    0
                }
            info.internalFree = StorageUtils.formatFileSize(sInternalFreeSpace) + " free of " + info.internalTotal
            // With a null context, hasSdCard keeps whatever value the state already held.
            if (context != null) {
                info.hasSdCard = StorageUtils.hasRemovableStorage(context)
            }
            if (info.hasSdCard) {

                val iSdTotalSpace: Long
                iSdTotalSpace = try {
                    // A null card path throws at !!, so a missing card directory falls back to 0
                    // bytes.
                    val file = StorageUtils.findExternalSdCard(context)
                    val stats = StatFs(file!!.path)
                    stats.blockSizeLong * stats.blockCountLong
                } catch (ex: Exception) {
                    Log.d("Exception Handled", "Handled")
                    0
                }
                info.sdTotal = StorageUtils.formatFileSize(iSdTotalSpace)
                info.sdUsed =
                    StorageUtils.getExternalUsedSpaceText(context) + " used of " + info.sdTotal
                val sSDFreeSpace =
                    try {
                        val file = StorageUtils.findExternalSdCard(context)
                        val statsSD = StatFs(file!!.path)
                        statsSD.availableBlocksLong * statsSD.blockSizeLong
                    } catch (ex: Exception) {
                        Log.d("Exception Handled", "Handled")
                        0L
                    }
                info.sdFree = StorageUtils.formatFileSize(sSDFreeSpace) + " free of " + info.sdTotal
            } else {
                // Dashes fill the SD fields so the updater and any later reader see a defined
                // value when no card is present.
                info.sdTotal = "-"
                info.sdUsed = "-"
                info.sdFree = "-"
            }

            //SHOW DATA ON UI
            val updateUI = StorageInfoUpdater(info)
            // this is where we update the UI from UI thread
            withContext(Dispatchers.Main) {
                updateUI.update()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * update() must run on the main thread. Each view is optional and skipped if null, but
     * sdBinding must be set whenever hasSdCard is true.
     */
    class StorageInfoUpdater(private val info: StorageInfoState) {
        fun update() {
            val tvInternalTotal = info.internalTotalView
            tvInternalTotal?.text = info.internalTotal

            val tvInternalUsedSpace = info.internalUsedView
            tvInternalUsedSpace?.text = info.internalUsed

            val tvInternalFreeSpace = info.internalFreeView
            tvInternalFreeSpace?.text = info.internalFree

            if (info.hasSdCard) //has SD cars
            {
                //SHOW CARDS
                val DS = info.sdBinding!!
                // The card container is only made visible here; the no-card branch leaves its
                // visibility unchanged.
                val container = DS.container
                container?.visibility = View.VISIBLE

                val tvDeviceHasSDCard = info.sdStatusView
                tvDeviceHasSDCard?.text = "Device has SD Card"

                //SD CARD data
                val tvSDCardTotal = info.sdTotalView
                tvSDCardTotal?.text = info.sdTotal

                val tvSDCardUsedSpace = info.sdUsedView
                tvSDCardUsedSpace?.text = info.sdUsed

                val tvSDCardFreeSpace = info.sdFreeView
                tvSDCardFreeSpace?.text = info.sdFree
            } else { //doesnt have SD card
                val tvDataHasSDCard = info.sdStatusView
                tvDataHasSDCard?.text = "No SD card available"

                val tvSDCardTotal = info.sdTotalView
                tvSDCardTotal?.text = "-"

                val tvSDCardUsedSpace = info.sdUsedView
                tvSDCardUsedSpace?.text = "-"

                val tvSDCardFreeSpace = info.sdFreeView
                tvSDCardFreeSpace?.text = "-"
            }
        }
    }
}
