/*
 * Renders one list item for an interval and a global index. It records whether either argument
 * changed and skips when the composer allows. Otherwise it hands a case 0 LazyLayoutLambda to
 * pinnableItem, together with the item key, the global index and the state's pinned items.
 */
package app.dispatch

import app.compose.ComposableLambdas
import app.layout.IndexedRange
import app.runtime.Composer
import kotlin.jvm.internal.Lambda

class LazyListItemContent(val state: LazyListState, val itemScope: ItemScope) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        val interval = p1 as IndexedRange
        val intValue = (p2 as Number).toInt()
        val composer = p3 as Composer
        var flags = (p4 as Number).toInt()
        // The composer decides only when the caller left the interval bits empty: 4 if the
        // interval changed, 2 if not. The index bits below use 32 and 16 in the same way.
        if ((flags and 14) == 0) {
            flags = (if (composer.changed(interval)) 4 else 2) or flags
        }
        if ((flags and 112) == 0) {
            flags = (if (composer.changed(intValue)) 32 else 16) or flags
        }
        if ((flags and 731) == 146 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            // index of the item inside its own interval
            val startIndex = intValue - interval.startIndex
            // A null key function yields a null key; e.g. index 12 in an interval starting at 10
            // asks for the key of 2.
            val function = (interval.key as IntervalContent).key
            ComposableLambdas.pinnableItem(function?.invoke(startIndex), intValue, this.state.pinnedItems, ComposableLambdas.create(composer, 1210565839, LazyLayoutLambda(interval, this.itemScope, startIndex, 0)), composer, (flags and 112) or 3592)
        }
    }
}
