package app.layout;

/**
 * A cancellable request that was sent to a layout that can be cancelled
 */
public interface Cancellable {

    /**
     * Implementations should tolerate repeated calls.
     */
    void cancel();
}
