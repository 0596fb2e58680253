/*
 * Pairs a key with an initializer, with equality and hashing based only on the key, so two
 * instances with equal keys but different initializers count as one map key.
 */
package app.lazy;

import kotlin.jvm.functions.Function0;

public final class LazyKey {
    public final Function0 initializer;
    public final Object key;

    public LazyKey(Object key, Function0 initializer) {
        this.key = key;
        this.initializer = initializer;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LazyKey.class != obj.getClass()) {
            return false;
        }
        // A null key here would throw NullPointerException.
        if (!this.key.equals(((LazyKey) obj).key)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.key.hashCode();
    }
}
