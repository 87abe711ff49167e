package app.coroutine.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * [CoroutineContext] fold operation that keeps the first [ThreadContextElement] it meets.
 */
internal object FirstElementFinder : (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? {

	/**
	 * The first element found in fold order is kept, and later ones are ignored.
	 */
	override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element) = when (found) {
		null		-> element as? ThreadContextElement<*>
		else		-> found
	}
}
