/*
 * A no-argument function object whose fixed result is chosen by caseIndex; the companion holds two
 * shared, prebuilt instances.
 */
package app.compose

import kotlin.jvm.internal.Lambda

/**
 * Returns 90 for [caseIndex] 0 and 200 otherwise.
 */
class ConstantLambda(arity: Int, @JvmField val caseIndex: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any {
        // Any index other than 0, including negative ones, yields 200.
        return when (caseIndex) {
            0 -> 90
            else -> 200
        }
    }

    companion object {
        @JvmField
        val RETURNS_90 = ConstantLambda(0, 0)

        @JvmField
        val RETURNS_200 = ConstantLambda(0, 1)
    }
}
