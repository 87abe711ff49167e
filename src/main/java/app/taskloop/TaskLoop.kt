package app.taskloop

import app.coroutine.context.ArrayQueue

/**
 * Loop that counts its uses and keeps a queue of [Task]s to run.
 */
abstract class TaskLoop : LoopBase() {
	/**
	 * Undispatched uses add 1 shl 32 and all other uses add 1, so two undispatched uses plus one
	 * other give 2 * 2^32 + 1.
	 */
	private var useCount = 0L
	/**
	 * Set by the first use that is not undispatched. Nothing in this class clears it.
	 */
	private var shutdownRequested = false

	/**
	 * Enqueue a task to be run on this loop.
	 */
	internal fun enqueue(task: Task<*>) {
		// The queue is created on the first enqueue, so runNextTask reports no work until then.
		val queue = this.taskQueue ?: ArrayQueue<Task<*>>().also { this.taskQueue = it }
		val elements = queue.elements
		val tail = queue.tail
		elements[tail] = task
		// Masking wraps the index only while the array size is a power of two. Doubling on growth
		// keeps it so.
		queue.tail = (tail + 1) and (elements.size - 1)
		// The ring buffer is full: double it and move the elements to start at index 0
		if (queue.tail == queue.head) {
			val size = elements.size
			val grown = arrayOfNulls<Any>(size shl 1)
			// For size 8 and head 3, slots 3..7 move to 0..4 and slots 0..2 move to 5..7, leaving
			// tail at 8.
			elements.copyInto(grown, startIndex = queue.head)
			queue.elements.copyInto(grown, queue.elements.size - queue.head, endIndex = queue.head)
			queue.elements = grown
			queue.head = 0
			queue.tail = size
		}
	}

	private var taskQueue: ArrayQueue<Task<*>>? = null

	/**
	 * Will run the next [Task] in this loop's enqueued [Task]s.
	 *
	 * Returns true if a task was run and false if there were no enqueued tasks.
	 */
	internal fun runNextTask(): Boolean {
		val queue = taskQueue ?: return false
		val head = queue.head
		var next: Task<*>? = null
		if (head != queue.tail) {
			val elements = queue.elements
			val element = elements[head]
			// The slot is cleared so the queue holds no reference to a task it has handed out.
			elements[head] = null
			queue.head = (head + 1) and (elements.size - 1)
			next = element as Task<*>
		}
		next ?: return false
		next.run()
		return true
	}

	/**
	 * Shuts this loop down; does nothing by default.
	 */
	protected open fun shutdown() = Unit

	/**
	 * Records a use of this loop. A use that is not undispatched makes the loop shut down once all uses have ended.
	 */
	internal fun incrementUseCount(undispatched: Boolean) {
		useCount += useCountDelta(undispatched)
		if (!undispatched) shutdownRequested = true
	}

	/**
	 * Ends a use of this loop.
	 *
	 * If there are no outstanding uses of this loop and a shutdown was requested, then it will be shutdown.
	 */
	internal fun decrementUseCount(undispatched: Boolean) {
		// The loop shuts down only when no use of either kind is left and a shutdown was
		// requested.
		useCount -= useCountDelta(undispatched)
		if (useCount > 0) return
		if (shutdownRequested) shutdown()
	}

	/**
	 * Returns true if there are currently undispatched uses of this loop.
	 */
	fun isActive() = useCount >= useCountDelta(undispatched = true)

	/**
	 * Undispatched uses are counted in the upper 32 bits, all other uses in the lower bits.
	 */
	private fun useCountDelta(undispatched: Boolean): Long = if (undispatched) 1L shl 32 else 1L
}
