package providers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import sources.ValueSource;

/**
 * A set filled from sources: sources added before the first read wait in pending (tasks.PoolTask
 * kind 2), the first read evaluates them, and later sources are evaluated as they are added.
 */
public class ProviderSet<T> implements ValueSource<Set<T>> {
    public volatile Set<T> values;
    public final Set<ValueSource<T>> pending = new HashSet<>();

    @Override
    public synchronized Set<T> get() {
        if (values == null) {
            values = new HashSet<>();
            for (ValueSource<T> source : pending) {
                values.add(source.get());
            }
            pending.clear();
        }
        return Collections.unmodifiableSet(values);
    }
}
