package app.coroutine.context

import app.symbol.Symbol
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * This marker tells restoreThreadContext that nothing was updated.
 */
private val noThreadElements = Symbol("NO_THREAD_ELEMENTS")

/**
 * Updates the [ThreadContextElement]s of this context and returns the state needed to restore them.
 *
 * [countOrElement] is the number of elements or the single element, as returned by [countThreadContextElements];
 * when null it is computed.
 */
@Suppress("UNCHECKED_CAST")
internal fun CoroutineContext.prepareThreadContext(countOrElement: Any?) = when (val x = countOrElement ?: countThreadContextElements()) {
	// The count is 0 for no elements, an Int for several, or the element itself when there is just
	// one.
	0				-> noThreadElements
	is Int	-> fold(ThreadStateRestorer(this, x), ThreadContextUpdater)
	else		-> (x as ThreadContextElement<Any?>).updateThreadContext(this)
}

/**
 * Restores the state returned by [prepareThreadContext], in reverse order of the updates.
 */
@Suppress("UNCHECKED_CAST")
internal fun CoroutineContext.restoreThreadContext(threadState: Any) = when (threadState) {
	noThreadElements										-> Unit
	is ThreadStateRestorer	-> (threadState.elements.size - 1 downTo 0).forEach {
															val element = threadState.elements[it]!!
															element.restoreThreadContext(this, threadState.values[it])
														}
	else 	/* a single element	*/		-> (fold(null, FirstElementFinder) as ThreadContextElement<Any?>)
																	.restoreThreadContext(this, threadState)
}

/**
 * Returns the number of [ThreadContextElement]s in this context, or the element itself when there is only one.
 */
internal fun CoroutineContext.countThreadContextElements(): Any = fold(0, ElementCounter)!!
