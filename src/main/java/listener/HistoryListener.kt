package listener

/**
 * Told when the user deletes one saved result from the history list.
 */
interface HistoryListener {
    fun onRecordDelete(timeofCheck: String)
}
