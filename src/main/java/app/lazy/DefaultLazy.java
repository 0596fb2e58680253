/*
 * A LazyValue whose computation always returns a ComputeResult of 8, null and true, ignoring the
 * receiver and name.
 */
package app.lazy;

import core.ComputeResult;

public final class DefaultLazy extends LazyValue {

    public DefaultLazy(String name, LockStrategy lockStrategy) {
        super(name, lockStrategy);
    }

    @Override
    public final ComputeResult computeValue(Object thisRef, String name) {
        return new ComputeResult(8, null, true);
    }
}
