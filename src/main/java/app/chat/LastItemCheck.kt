/*
 * Zero-argument checks on a LazyListState, picked by kind. Kinds 0 and 1 report whether the last
 * visible item is the final one, comparing its index with the count held in state. Any other kind
 * reports whether the list has scrolled past item 20 while the Boolean state is false.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda

class LastItemCheck(
    @JvmField val listState: LazyListState,
    @JvmField val state: State<*>,
    @JvmField val kind: Int
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // With no visible items the index falls back to 0, so a count of 1 gives true, and
                // a count of 0 compares 0 with -1 and gives false.
                val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull() as LazyListItemInfo?
                return (lastVisible?.index ?: 0) == (state.value as Number).toInt() - 1
            }
            1 -> {
                val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull() as LazyListItemInfo?
                return (lastVisible?.index ?: 0) == (state.value as Number).toInt() - 1
            }
            else -> {
                // The first visible index must be 21 or more; at exactly 20 this is false.
                return listState.firstVisibleItemIndex > 20 && !(state.value as Boolean)
            }
        }
    }
}
