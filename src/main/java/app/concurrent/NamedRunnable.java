/*
 * Base for tasks that run under a descriptive thread name. The name is formatted once at
 * construction, and run renames the current thread to it for the duration of the subclass's
 * execute.
 */
package app.concurrent;

import okhttp3.internal.Util;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {

    public final int kind;
    public final String name;

    public NamedRunnable(int kind, String format, Object... args) {
        this.kind = kind;
        // Each kind reads its byte buffer holder before formatting the name.
        switch (kind) {
            case 1:
                {
                    byte[] bytes = Util.EMPTY_BYTE_ARRAY;
                    // Formatting with Locale.US keeps numbers in the name independent of the
                    // device locale.
                    this.name = String.format(Locale.US, format, args);
                    return;
                }
            default:
                {
                    byte[] bytes = Util.EMPTY_BYTE_ARRAY;
                    this.name = String.format(Locale.US, format, args);
                    return;
                }
        }
    }

    public abstract void execute();

    @Override // java.lang.Runnable
    public final void run() {
        Thread currentThread = Thread.currentThread();
        String name = currentThread.getName();
        currentThread.setName(this.name);
        try {
            execute();
        } finally {
            // Restoring in finally puts the previous name back even when execute throws, so a
            // pooled thread does not keep the task's name.
            currentThread.setName(name);
        }
    }
}
