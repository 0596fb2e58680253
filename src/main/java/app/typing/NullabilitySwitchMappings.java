/*
 * Builds a table indexed by Nullability ordinal: NULLABLE maps to 1, NOT_NULL to 2, and
 * FORCE_FLEXIBILITY keeps the default 0.
 */
package app.typing;

public abstract class NullabilitySwitchMappings {
    public static final int[] WhenMappings;

    static {
        int[] iArr = new int[Nullability.values().length];
        // NoSuchFieldError is swallowed, so a constant that is absent at runtime only leaves its
        // slot at 0.
        try {
            iArr[Nullability.NULLABLE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Nullability.NOT_NULL.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        WhenMappings = iArr;
    }
}
