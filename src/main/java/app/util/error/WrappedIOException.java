/*
 * An IOException subclass that keeps another throwable in its own public field.
 */
package app.util.error;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    public final Throwable cause;

    public WrappedIOException(Throwable th) {
        this.cause = th;
    }
}
