package app.sync;

import app.types.EnumValues;

public abstract class ConfigTable {
    // Switch table indexed by enum ordinal
    public static final int[] values;

    static {
        // The table is sized by the ordinal count of EnumValues.of(2); ordinals 0 and 1 map to
        // switch cases 1 and 2, and 0 means no case.
        int[] table = new int[EnumValues.of(2).length];
        table[0] = 1;
        table[1] = 2;
        values = table;
    }
}
