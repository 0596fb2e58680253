package providers;

import sources.ValueSource;

/**
 * A provider whose source is handed in later, once (tasks.PoolTask kind 1); until then it answers
 * from EMPTY_PROVIDER, and the handler hears of the source when it comes.
 */
public class DeferredProvider<T> implements ValueSource<T> {
    public static final ValueSource<Object> EMPTY_PROVIDER = () -> null;

    @SuppressWarnings("unchecked")
    public volatile ValueSource<T> delegate = (ValueSource<T>) (ValueSource<?>) EMPTY_PROVIDER;
    public Handler<T> handler;

    public DeferredProvider(Handler<T> handler) {
        this.handler = handler;
    }

    @Override
    public T get() {
        return delegate.get();
    }

    public interface Handler<T> {
        void handle(ValueSource<T> source);
    }
}
