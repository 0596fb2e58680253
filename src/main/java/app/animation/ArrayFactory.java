package app.animation;

/**
 * Helpers for an enum the build turned into ints (1 to n, 0 for none): newLevelArray gives its values.
 */
public final class ArrayFactory {
    public static int[] newLevelArray(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
