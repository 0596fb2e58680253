package app.sync;

import app.types.EnumValues;

public abstract class SingleConfigTable {
    // Switch table indexed by enum ordinal
    public static final int[] values;

    static {
        // Only ordinal 0 gets a case (1); any other ordinal reads 0 and falls to the default
        // branch.
        int[] table = new int[EnumValues.of(1).length];
        table[0] = 1;
        values = table;
    }
}
