/*
 * Holds an optional value that is never null. of maps null to the shared EMPTY instance. map
 * applies the mapper only when a value is present and rewraps the result through of. equals and
 * hashCode delegate to the held value, so all empty holders are equal.
 */
package app.ui.sort;

import app.function.Mapper;

public final class Optional2 {
    public static final Optional2 EMPTY = new Optional2();

    public final Object value;

    public Optional2() {
        this.value = null;
    }

    public Optional2(Object value) {
        // getClass() throws a NullPointerException on null, so only the no-argument constructor
        // yields an empty holder.
        value.getClass();
        this.value = value;
    }

    public static Optional2 of(Object value) {
        return value == null ? EMPTY : new Optional2(value);
    }

    public final boolean isPresent() {
        return this.value != null;
    }

    public final Optional2 map(Mapper mapper) {
        return !isPresent() ? EMPTY : of(mapper.apply(this.value));
    }

    @Override
    public final boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof Optional2)) {
            return false;
        }
        Object value = ((Optional2) o).value;
        Object obj = this.value;
        return obj == value || (obj != null && obj.equals(value));
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        return obj != null ? String.format("Optional[%s]", new Object[]{obj}) : "Optional.empty";
    }
}
