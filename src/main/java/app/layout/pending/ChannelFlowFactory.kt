/*
 * Returns a value read from the wrapped state, chosen by caseIndex: the items provider for 0, a
 * new Z.c_2 copy of the stored field a for 1, 2 and 5, the Boolean for 3 and 4, and the result of
 * od.a_2.p for 6.
 */
package app.layout

import K.H0_2
import kotlin.jvm.internal.Lambda
import w.s0_2
import x.z0_2

class ChannelFlowFactory(source: H0_2, caseIndex: Int) : Lambda<Any?>(0), () -> Any? {
    val caseIndex: Int = caseIndex

    val source: H0_2 = source

    override fun invoke(): Any? {
        val source = source
        return when (caseIndex) {
            0 -> source.value as ItemsProvider

            1 -> {
                val offset = (source.value as Z.c_2).a
                Z.c_2(offset)
            }

            2 -> {
                val offset = (source.value as Z.c_2).a
                Z.c_2(offset)
            }

            3 -> source.value as Boolean

            4 -> source.value as Boolean

            5 -> {
                val offset = (source.value as Z.c_2).a
                Z.c_2(offset)
            }

            6 -> od.a_2.p((source.value as Z.c_2).a)

            else -> {
                val value = source.value as z0_2
                val result: Boolean
                if (!value.d.b() && !(value.g.value as Boolean)) {
                    var active = false
                    val focus: s0_2? = value.f
                    if (if (focus != null) focus.d() else false) {
                        active = true
                    }
                    result = active
                } else {
                    result = true
                }
                result
            }
        }
    }
}
