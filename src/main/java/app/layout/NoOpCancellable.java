package app.layout;

/**
 * A [Cancellable] that does nothing.
 */
public final class NoOpCancellable implements Cancellable {

    /**
     * Shared instance; cancelling it has no effect, so repeated calls are harmless.
     */
    public static final NoOpCancellable INSTANCE = new NoOpCancellable();

    @Override
    public void cancel() {}
}
