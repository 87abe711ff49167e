/*
 * Runs coroutines on a Handler's thread by posting each block to it; the immediate form skips
 * dispatch when the caller is already on that looper.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/** Dispatches coroutines to [handler]'s looper. */
class HandlerDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean,
) : MainCoroutineDispatcher() {
    override val immediate: MainCoroutineDispatcher
        get() = if (invokeImmediately) this else HandlerDispatcher(handler, name, true)

    /**
     * With invokeImmediately false, every block is posted, even when the caller is already on the
     * handler's own looper.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun toString(): String = name ?: handler.toString()
}
