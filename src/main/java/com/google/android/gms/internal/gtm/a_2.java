package com.google.android.gms.internal.gtm;

import app.units.NamedThreadFactory2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

    /**
     * A single-thread executor whose thread is named after threadNamePrefix; message names the call
     * that made it, as the null check of its result would.
     */
    public static ExecutorService o(String threadNamePrefix, String message) {
        return Executors.newSingleThreadExecutor(new NamedThreadFactory2(threadNamePrefix));
    }

    /** The text a counter shows: its label, then the number. */
    public static String k(int value, String label) {
        return label + value;
    }
}
