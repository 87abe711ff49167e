package app.coroutine.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * [CoroutineContext] fold operation that updates each [ThreadContextElement] and records it with its previous state.
 */
internal object ThreadContextUpdater : (ThreadStateRestorer, CoroutineContext.Element) -> ThreadStateRestorer {

	/**
	 * Each value is stored at the same index as its element, so the restore can walk both
	 * backwards together.
	 */
	override fun invoke(state: ThreadStateRestorer, element: CoroutineContext.Element) = state.also {
		if (element !is ThreadContextElement<*>) return@also
		@Suppress("UNCHECKED_CAST")
		val updated = element as ThreadContextElement<Any?>
		// The update runs in fold order, the reverse of the restore order.
		val value = updated.updateThreadContext(state.context)
		state.values[state.count] = value
		state.elements[state.count++] = updated
	}
}
