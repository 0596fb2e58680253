package app.consent;

import java.util.Objects;

/**
 * Stand-in for the measurement service's value helpers (not served).
 */
public final class ValueUtil {
    private ValueUtil() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
