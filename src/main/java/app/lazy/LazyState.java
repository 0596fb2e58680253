package app.lazy;

// State of lazy evaluation mode
public enum LazyState {
    /**
     * Reordering these constants changes their ordinals.
     */
    NOT_COMPUTED,
    // Value is being computed
    COMPUTING,
    RECURSION_WAS_DETECTED
}
