/*
 * Adapts a LazyListState to the layout's paging interface. It reports scrolling state and a
 * fractional position, and forwards seek and animate calls to the list's suspending scroll
 * functions, so callers get COROUTINE_SUSPENDED or Unit back. The reverse flag only affects the
 * reported collection info.
 */
package app.layout;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.Spring;
import androidx.compose.foundation.gestures.ScrollExtensionsKt;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.compose.ui.semantics.CollectionInfo;

/**
 * The [LayoutSpec] used by a layout based on a [FileItem2]
 */
public final class SpecLayoutSpec implements LayoutSpec {

    public final LazyListState spec;
    public final boolean reverse;

    public SpecLayoutSpec(LazyListState spec,boolean reverse) {
        this.spec = spec;
        this.reverse = reverse;
    }

    @Override
    public boolean isReady() {
        // Returns whether a scroll is currently in progress.
        return spec.isScrollInProgress();
    }

    @Override
    public float getProgress() {
        // Adds the pixel offset divided by 100000 to the index. Example: index 3 with offset 250
        // gives 3.0025.
        return spec.getFirstVisibleItemIndex() + (float) spec.getFirstVisibleItemScrollOffset() / 100000f;
    }

    @Override
    public Object seekTo(int page, Continuation baseMessage) {
        // Scrolls to the item with zero offset; any non-suspended result is replaced by Unit.
        Object result = spec.scrollToItem(page, 0, baseMessage);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result :  Unit.INSTANCE;
    }

    @Override
    public Object animateTo(float page, Continuation baseMessage) {
        // The default spring: no bounce, medium stiffness.
        AnimationSpec animSpec = AnimationSpecKt.spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMedium, null);
        // page is passed as the scroll distance for animateScrollBy.
        Object result = ScrollExtensionsKt.animateScrollBy(spec, page, animSpec, baseMessage);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public CollectionInfo getDirection() {
        // Reverse gives (-1, 1); otherwise (1, -1).
        return reverse ? new CollectionInfo(-1, 1) : new CollectionInfo(1, -1);
    }
}
