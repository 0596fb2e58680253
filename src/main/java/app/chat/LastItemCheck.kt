package app.chat

import K.H0_2
import kotlin.jvm.internal.Lambda

class LastItemCheck(
    @JvmField val listState: A.S_2,
    @JvmField val state: H0_2,
    @JvmField val kind: Int
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Takes the last of the visible items; with nothing visible the index counts as 0.
                val lastVisible = ad.m_2.L0(listState.f().c()) as A.J_2?
                return (lastVisible?.b ?: 0) == (state.value as Number).toInt() - 1
            }
            1 -> {
                val lastVisible = ad.m_2.L0(listState.f().c()) as A.J_2?
                return (lastVisible?.b ?: 0) == (state.value as Number).toInt() - 1
            }
            else -> {
                // Shows once the first visible index passes 20 and the state flag is false.
                return listState.a.b() > 20 && !(state.value as Boolean)
            }
        }
    }
}
