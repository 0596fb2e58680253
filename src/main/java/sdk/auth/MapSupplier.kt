/*
 * Supplies a fresh ConcurrentHashMap for kind 0 and Unit for every other kind; the two shared
 * instances serve as the user-agent map initializer and the default pending action.
 */
package sdk.auth

import java.util.concurrent.ConcurrentHashMap

class MapSupplier(val kind: Int) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        0 -> ConcurrentHashMap<Any?, Any?>()
        else -> Unit
    }

    companion object {
        val EMPTY_MAP_SUPPLIER = MapSupplier(0)
        val UNIT_SUPPLIER = MapSupplier(1)
    }
}
