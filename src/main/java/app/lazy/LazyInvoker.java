/*
 * Casts its argument to LazyKey and returns the result of running that key's initializer.
 */
package app.lazy;

import kotlin.jvm.functions.Function1;

public final class LazyInvoker implements Function1 {

    @Override
    public final Object invoke(Object value) {
        return ((LazyKey) value).initializer.invoke();
    }
}
