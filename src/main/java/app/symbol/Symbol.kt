package app.symbol

/** A named marker value. */
class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
