package app.coroutine.context

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Fold operation that counts the [ThreadContextElement]s of a context; a single element is kept as itself.
 */
internal object ElementCounter : (Any?, CoroutineContext.Element) -> Any? {

	override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
		// Other elements leave the accumulator unchanged.
		if (element !is ThreadContextElement<*>) return countOrElement
		val count = countOrElement as? Int ?: 1
		// Three elements fold as 0, then the first element, then 2, then 3.
		return if (count == 0) element else count + 1
	}
}
