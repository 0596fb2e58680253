package app.format

import Zc.g_2
import identity.ProductVersion
import md.k_2

/**
 * Dispatches on kind: 0 renders a ProductVersion with toString, any other value renders a g_2 pair
 * as "a=d".
 */
class ValueFormatter(val kind: Int) : k_2 {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val version = value as ProductVersion
                return version.toString()
            }
            else -> {
                val pair = value as g_2
                // Null halves concatenate as the text "null", so a pair with no a gives
                // "null=value".
                return (pair.a as String?) + "=" + (pair.d as String?)
            }
        }
    }

    companion object {
        val TO_STRING: ValueFormatter = ValueFormatter(0)
        val PAIR_FORMATTER: ValueFormatter = ValueFormatter(1)
    }
}
