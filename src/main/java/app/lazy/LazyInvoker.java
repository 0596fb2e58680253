package app.lazy;

import functions.ActionCallback;

public final class LazyInvoker implements ActionCallback {

    @Override
    public final Object invoke(Object value) {
        // Throws ClassCastException unless value is a LazyKey, and NullPointerException on null.
        return ((LazyKey) value).initializer.invoke();
    }
}
