package app.perflog;

/**
 * Stand-in for Firebase Performance's log wrapper (firebase-perf isn't served): the shared
 * object that PerfLogger holds; it keeps nothing, PerfLogger writes to android.util.Log itself.
 */
public final class PerfLoggerState {
    public static PerfLoggerState instance;

    public PerfLoggerState(int kind) {
    }
}
