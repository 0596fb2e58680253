/*
 * Wraps a primary LazyValue together with a fallback provider; its default result pairs 8 with an
 * empty list and false, whatever isPrimary says.
 */
package app.lazy;

import core.ComputeResult;

import collections.EmptyList;

import functions.ClickAction;

public final class FallbackLazy extends ChainedLazyValue {
    public final Object fallbackValue;

    public FallbackLazy(LazyValue primaryDelegate, ClickAction fallbackProvider) {
        super(primaryDelegate, fallbackProvider);
        this.fallbackValue = EmptyList.INSTANCE;
    }

    @Override
    public final ComputeResult computeDefault(boolean isPrimary) {
        return new ComputeResult(8, this.fallbackValue, false);
    }
}
