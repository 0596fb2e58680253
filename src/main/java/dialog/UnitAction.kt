/*
 * Provides zero-argument actions that do nothing and return Unit whichever variant they hold; ZERO
 * and ONE are shared instances that differ only by variant.
 */
package dialog

import kotlin.jvm.internal.Lambda

class UnitAction(arity: Int, val variant: Int) : Lambda<Any>(arity), () -> Any {
    override fun invoke(): Any {
        return when (variant) {
            0 -> Unit
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val ZERO = UnitAction(0, 0)

        @JvmField
        val ONE = UnitAction(0, 1)
    }
}
