package app.animation;

/** Helpers of the enums the code passes as numbers (1 and up; 0 is null). */
public final class ArrayFactory {
    private ArrayFactory() {
    }

    /** The name of an animation's end reason. */
    public static String nameOf(int endReason) {
        switch (endReason) {
            case 1:
                return "BoundReached";
            case 2:
                return "Finished";
            default:
                return "null";
        }
    }

    /** An enum's ordinal: its number less one (0, a null enum, throws). */
    public static int ordinalOf(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** An enum's values: 1 to count. */
    public static int[] newLevelArray(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
