package app.layout;

import animation.AnimSpec;

import app.dispatch.FileItem2;

import bindings.TextBindingAdapter;

import continuations.BaseMessage;

import core.Unit;

import coroutines.SuspendMarker;

import geometry.Direction;

import gestures.AppLog;

/**
 * The [LayoutSpec] used by a layout based on a [FileItem2]
 */
public final class SpecLayoutSpec implements LayoutSpec {

    /**
     * Scroll state that every call reads and drives.
     */
    public final FileItem2 spec;
    public final boolean reverse;

    public SpecLayoutSpec(FileItem2 spec,boolean reverse) {
        this.spec = spec;
        this.reverse = reverse;
    }

    @Override
    public boolean isReady() {
        return spec.isScrollInProgress();
    }

    @Override
    public float getProgress() {
        // The offset is scaled down by 100000 and added to the page, e.g. page 2 with offset 50000
        // gives 2.5.
        return spec.scrollPosition.getPage() + (float) spec.scrollPosition.getOffset() / 100000f;
    }

    @Override
    public Object seekTo(int page, BaseMessage baseMessage) {
        Object result = FileItem2.scrollToPage(spec, page, baseMessage);
        // Passes the suspension marker through so the caller suspends; any other result is
        // reported as Unit.
        return result == SuspendMarker.COROUTINE_SUSPENDED ? result :  Unit.INSTANCE;
    }

    @Override
    public Object animateTo(float page, BaseMessage baseMessage) {
        // Uses a spring with a damping ratio of 0 and stiffness 7, so the animation is not damped.
        AnimSpec animSpec = TextBindingAdapter.spring(0.0f, 7, null);
        Object result = AppLog.animateBy(spec, page, animSpec, baseMessage);
        return result == SuspendMarker.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public Direction getDirection() {
        // A reversed layout flips both axes of the direction.
        return reverse ? new Direction(-1, 1) : new Direction(1, -1);
    }
}
