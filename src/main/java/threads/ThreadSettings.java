package threads;

import android.os.StrictMode;

/** The priority and StrictMode policy a pool thread runs its work with (tasks.PoolTask kind 4). */
public final class ThreadSettings {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadSettings(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
