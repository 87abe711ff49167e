package app.taskloop

/** Base of [TaskLoop]. */
abstract class LoopBase

/** A unit of work a [TaskLoop] runs. */
interface Task<T> : Runnable
