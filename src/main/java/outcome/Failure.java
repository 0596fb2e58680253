package outcome;

import java.io.Serializable;

/**
 * A result that failed: what a continuation is resumed with in place of a value.
 */
public final class Failure implements Serializable {
	public final Throwable exception;

	public Failure(Throwable exception) {
		this.exception = exception;
	}
}
