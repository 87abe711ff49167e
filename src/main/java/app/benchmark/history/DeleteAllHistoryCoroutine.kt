package app.benchmark.history

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body HistoryDialogClickListener launches to clear the whole history.
 */
class DeleteAllHistoryCoroutine(
    val context: Context,
    val fragment: BenchmarkHistoryFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClearHistoryCoroutine().clearHistory(context, fragment)
    }
}
