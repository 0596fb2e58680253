/*
 * Exposes a lazy list's items through ItemsProvider by delegating to an ItemsDelegate. The
 * delegate is built from a LazyListItemContent lambda, the intervals and nearestItemsRange. Item
 * lookups, the key map and the count come straight from the delegate, and the header index list is
 * always empty. renderItem wraps the delegate's render in a restart group and registers
 * LazyLayoutRetainedLambda case 0 as its update scope.
 */
package app.dispatch

import app.compose.ComposableLambdas
import app.intervals.Intervals
import app.layout.ItemsDelegate
import app.layout.ItemsProvider
import app.runtime.Composer

class LazyListItemProvider(intervals: Intervals, nearestItemsRange: IntRange, val itemScopeValue: ItemScope, state: LazyListState) : ComposeRuntimeKey, ItemsProvider {
    val itemProvider: ItemsDelegate = ItemsDelegate(
        ComposableLambdas.createInstance(2070454083, true,
            LazyListItemContent(state, itemScopeValue)
        ),
        intervals,
        nearestItemsRange
    )

    override fun getItem(index: Int): Any? {
        return this.itemProvider.getItem(index)
    }

    override fun getItemKey(index: Int): Any? {
        return this.itemProvider.getItemKey(index)
    }

    override fun getItemScope(): ItemScope {
        return this.itemScopeValue
    }

    override fun getHeaderIndexes(): List<Int> {
        return emptyList()
    }

    override fun getKeyMap(): Map<Any, Int> {
        return this.itemProvider.keyToIndex
    }

    override fun getItemCount(): Int {
        return this.itemProvider.getItemCount()
    }

    override fun renderItem(index: Int, composer: Composer, changed: Int) {
        var flags: Int
        composer.startRestartGroup(-1645068522)
        // The flags are filled from the composer only when the caller gave none: 4 or 2 for the
        // index, and 32 or 16 for this provider.
        if ((changed and 14) == 0) {
            flags = (if (composer.changed(index)) 4 else 2) or changed
        } else {
            flags = changed
        }
        if ((changed and 112) == 0) {
            flags = (if (composer.changed(this)) 32 else 16) or flags
        }
        // 91 keeps bits 0, 1, 3, 4 and 6. The masked value is 18 when both index and provider are
        // unchanged and nothing is forced; e.g. changed 0 yields 2 or 16 = 18.
        if ((91 and flags) == 18 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            // Only the index bits go on to the delegate.
            this.itemProvider.renderItem(index, composer, flags and 14)
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            // The restart keeps the original changed value, not the computed flags.
            endRestartGroup.updateScope = LazyLayoutRetainedLambda(this, index, changed, 0)
        }
    }
}
