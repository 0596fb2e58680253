package app.layout

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Lambda

// The cases of the merged lambda whose classes build; the whole class is in
// app/layout/pending/ChannelFlowFactory.kt until the rest builds.
class ChannelFlowFactory(source: State<*>, caseIndex: Int) : Lambda<Any?>(0), () -> Any? {
    val caseIndex: Int = caseIndex

    val source: State<*> = source

    /**
     * source.value is read on every call, so each result reflects the current state.
     */
    override fun invoke(): Any? {
        val source = source
        return when (caseIndex) {
            0 -> source.value as ItemsProvider

            1 -> source.value as Offset

            2 -> source.value as Offset

            3 -> source.value as Boolean

            4 -> source.value as Boolean

            5 -> source.value as Offset

            // Case 6 and the last case read classes nothing identifies yet; they are in the pending copy.
            else -> null
        }
    }
}
