package com.google.android.gms.internal.gtm;

/** Checks on the program's values, known in the code by this short name. */
public final class a_2 {
    private a_2() {
    }

    /** An enum value passed as its number: 0 stands for null, which the parameter named doesn't take. */
    public static void q(int value, String name) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
