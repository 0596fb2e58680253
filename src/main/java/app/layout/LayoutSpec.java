package app.layout;

import continuations.BaseMessage;

import geometry.Direction;

/**
 * A [LayoutSpec] used by a [Layout] to update its position
 */
public interface LayoutSpec {

    /**
     * Reports whether a scroll is in progress on the underlying spec.
     */
    boolean isReady();

    /**
     * Returns the progress between the current and next child of the layout
     */
    float getProgress();

    /**
     * May return a suspension marker instead of completing at once.
     */
    Object seekTo(int page, BaseMessage baseMessage);

    Object animateTo(float page, BaseMessage baseMessage);

    Direction getDirection();
}
