/*
 * Holds the scroll state of a lazy grid. The first visible item and its offset live in a
 * ScrollPosition, while layout info, measure count, density, orientation and scroll flags are
 * snapshot states with structural equality. Scrolling goes through a DefaultScrollableState built
 * over this object, and scroll waits for the first layout before it runs. updateItems moves the
 * position to wherever its last known key now sits, and saver stores the state as a list and
 * restores it.
 */
package app.compose

import collection.MutableVector
import gestures.DefaultScrollableState
import gestures.ScrollableState
import interaction.MutableInteractionSource
import invalidation.ScopeInvalidator
import lazygrid.AwaitFirstLayoutModifier
import lazygrid.RemeasurementModifier
import lazygrid.ScrollDeltaLambda
import lazygrid.ScrollPosition
import lazylayout.PinnedItemList
import lazylayout.PrefetchHandle
import lookup.IndexLookup
import mutation.MutatePriority
import runtime.EqualityPolicy
import runtime.StateFactory
import savers.SaverFactory
import snapshots.Snapshot
import snapshots.Snapshots
import unit.DensityImpl

class LazyGridState(firstVisibleItemIndex: Int, firstVisibleItemScrollOffset: Int) :
    ScrollableState {
    @JvmField
    var scrollDelta = 0f
    @JvmField
    var wasScrolling = false
    @JvmField
    val scrollPosition = ScrollPosition(firstVisibleItemIndex, firstVisibleItemScrollOffset, 1)
    @JvmField
    val layoutInfoState = StateFactory.mutableStateOf(EmptyLayoutInfo.instance, EqualityPolicy.structural)
    @JvmField
    val interactionSource = MutableInteractionSource()
    @JvmField
    val measurePassCountState = StateFactory.mutableStateOf(0, EqualityPolicy.structural)
    @JvmField
    val densityState = StateFactory.mutableStateOf(DensityImpl(1f, 1f), EqualityPolicy.structural)
    @JvmField
    val isVerticalState = StateFactory.mutableStateOf(true, EqualityPolicy.structural)
    @JvmField
    val scrollableState = DefaultScrollableState(ScrollDeltaLambda(3, this))
    @JvmField
    val prefetchingEnabled = true
    @JvmField
    var lineToPrefetch = -1
    @JvmField
    val currentPrefetchHandles = MutableVector().apply {
        content = arrayOfNulls<PrefetchHandle>(16)
        size = 0
    }
    @JvmField
    val remeasurementState = StateFactory.mutableStateOf(null, EqualityPolicy.structural)
    @JvmField
    val remeasurementModifier = RemeasurementModifier(this, 1)
    @JvmField
    val awaitLayoutModifier = AwaitFirstLayoutModifier()
    @JvmField
    val prefetchInfoRetrieverState =
        StateFactory.mutableStateOf(GridStateLambdas.emptyPrefetchInfo, EqualityPolicy.structural)
    @JvmField
    val placementState = StateFactory.mutableStateOf(null, EqualityPolicy.structural)
    @JvmField
    val pinnedItems = PinnedItemList()
    @JvmField
    val scrollInProgressState = StateFactory.mutableStateOf(false, EqualityPolicy.structural)
    @JvmField
    val canScrollBackwardState = StateFactory.mutableStateOf(false, EqualityPolicy.structural)
    @JvmField
    val invalidator = ScopeInvalidator(3)

    override val isScrollInProgress: Boolean
        get() = scrollInProgressState.value as Boolean

    /**
     * Forward scrollability is asked of the scrollable, while backward scrollability is read from
     * a stored state value.
     */
    override fun canScrollForward(): Boolean {
        return scrollableState.canScrollForward()
    }

    override fun canScrollBackward(): Boolean {
        return canScrollBackwardState.value as Boolean
    }

    override fun dispatchRawDelta(delta: Float): Float {
        return scrollableState.dispatchRawDelta(delta)
    }

    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: (Any?, Any?) -> Any?,
    ) {
        // Suspends until the first layout has happened, so scroll blocks never run before the grid
        // has been measured.
        awaitLayoutModifier.waitForFirstLayout()
        scrollableState.scroll(scrollPriority, block)
    }

    fun updateItems(itemProvider: GridItemProvider) {
        val position = this.scrollPosition
        // A transparent snapshot based on the thread's current snapshot is made current for the
        // lookup and the update.
        val snapshot = Snapshots.createTransparentSnapshot(
            Snapshots.threadSnapshot.get() as Snapshot?,
            null,
            false,
        )
        try {
            val oldThreadSnapshot = snapshot.makeCurrent()
            try {
                // The index is looked up by the last known key, with the stored index passed
                // along. The position is then updated to that index, and the scroll offset stays
                // the same.
                val index = IndexLookup.findIndexByKey(
                    itemProvider,
                    position.lastKnownKey,
                    position.index(),
                )
                position.update(index, position.scrollOffset())
            } finally {
                // The previous snapshot is restored before the transparent one is disposed. Both
                // steps sit in finally blocks, so a failing lookup still leaves the thread's
                // snapshot as it was.
                Snapshot.restoreCurrent(oldThreadSnapshot)
            }
        } finally {
            snapshot.dispose()
        }
    }

    companion object {
        /**
         * Saves the state as a list and rebuilds it through the paired save and restore lambdas.
         */
        @JvmField
        val saver = SaverFactory.listSaver(
            GridStateSaveLambda.instance,
            GridStateLambdas.restore,
        )
    }
}
