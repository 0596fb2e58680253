/*
 * Immutable wrapper for a long count, with equality based on the value.
 */
package app.units;

public final class Seconds {
    public final long value;

    public Seconds(long value) {
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Seconds) {
            return value == ((Seconds) obj).value;
        }
        return false;
    }

    public final int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does, so equal values give
        // equal hashes.
        return (int) (value ^ (value >>> 32));
    }

    public final String toString() {
        return "Seconds(value=" + value + ")";
    }
}
