package app.benchmark.history

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine body HistoryDialogClickListener launches to clear the whole history.
 */
class DeleteAllHistoryCoroutine(
    val context: Context,
    val fragment: BenchmarkHistoryFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClearHistoryCoroutine().clearHistory(context, fragment)
    }
}
