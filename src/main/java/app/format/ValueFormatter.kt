package app.format

import identity.ProductVersion

/**
 * Dispatches on kind: 0 renders a ProductVersion with toString, any other value renders a pair
 * as "first=second".
 */
class ValueFormatter(val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val version = value as ProductVersion
                return version.toString()
            }
            else -> {
                val pair = value as Pair<*, *>
                // Null halves concatenate as the text "null", so a pair with no first gives
                // "null=value".
                return (pair.first as String?) + "=" + (pair.second as String?)
            }
        }
    }

    companion object {
        val TO_STRING: ValueFormatter = ValueFormatter(0)
        val PAIR_FORMATTER: ValueFormatter = ValueFormatter(1)
    }
}
