/*
 * Immutable pair of two objects compared by value, with null allowed in either slot.
 */
package app.util3;

import java.util.Objects;

public final class Pair2 {
    public final Object first;
    public final Object second;

    public Pair2(Object a, Object b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public final boolean equals(Object other) {
        Object obj = this.first;
        Object obj2 = this.second;
        if (!(other instanceof Pair2)) {
            return false;
        }
        Pair2 pair = (Pair2) other;
        return Objects.equals(pair.first, obj) && Objects.equals(pair.second, obj2);
    }

    @Override
    public final int hashCode() {
        int h1 = this.first == null ? 0 : this.first.hashCode();
        Object o = this.second;
        int h2 = o == null ? 0 : second.hashCode();
        // XOR makes (a, b) and (b, a) hash alike, and equal components such as (x, x) give 0; a
        // null slot counts as 0.
        return h1 ^ h2;
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
