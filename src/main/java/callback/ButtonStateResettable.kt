package callback

/**
 * Lets a caller restore a screen's buttons; BenchmarkFragment implements it.
 */
interface ButtonStateResettable {
    fun resetButtonState()
}
