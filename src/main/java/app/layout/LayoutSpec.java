package app.layout;

import kotlin.coroutines.Continuation;

import androidx.compose.ui.semantics.CollectionInfo;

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
    Object seekTo(int page, Continuation baseMessage);

    Object animateTo(float page, Continuation baseMessage);

    CollectionInfo getDirection();
}
