package app.taskloop

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** Base of [TaskLoop]. */
abstract class LoopBase

/** A unit of work a [TaskLoop] runs. */
interface Task<T> : Runnable

/** The coroutine library's thread-context element, under the name this package uses. */
typealias ThreadContextElement<S> = kotlinx.coroutines.ThreadContextElement<S>

/** The scope a screen's tasks run in. */
interface TaskLoopPresenter : CoroutineScope

object TaskLoopFactory {
    fun create(): TaskLoopPresenter = object : TaskLoopPresenter, CoroutineScope by MainScope() {}
}
