package callback

/**
 * Lets a caller restore a screen's buttons; FragmentStorageInfo implements it.
 */
interface ButtonStateResettable {
    fun resetButtonState()
}
