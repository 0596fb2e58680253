/*
 * Wraps a continuation so that a result delivered before the caller asks for it is returned
 * directly, and one delivered afterwards is forwarded to the wrapped continuation. The volatile
 * result field moves from UNDECIDED either to the delivered value (resume first) or to
 * COROUTINE_SUSPENDED (await first), and from COROUTINE_SUSPENDED to RESUMED when resumeWith
 * forwards. Every transition goes through compare-and-set on RESULT_UPDATER, so awaitResult and
 * resumeWith can race from different threads.
 */
package app.context2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import outcome.Failure;
import suspension.ResumeState;

public final class SafeResumption implements Continuation, frames.FrameMarker {
	public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeResumption.class, Object.class, "result");
	public final Continuation delegate;
	private volatile Object result;

	// Returns the stored result, or COROUTINE_SUSPENDED if none has arrived yet; a stored failure is rethrown.
	public final Object awaitResult() {
		Object value;
		try {
			Object result = this.result;
			ResumeState undecided = ResumeState.UNDECIDED;
			if (result == undecided) {
				AtomicReferenceFieldUpdater updater = RESULT_UPDATER;
				ResumeState suspended = ResumeState.COROUTINE_SUSPENDED;
				while (true) {
					// Winning this swap means no result has arrived yet, so the caller must
					// suspend and a later resumeWith forwards to the delegate.
					if (updater.compareAndSet(this, undecided, suspended)) {
						result = ResumeState.COROUTINE_SUSPENDED;
						break;
					} else if (updater.get(this) != undecided) {
						result = this.result;
						break;
					}
				}
			}
			// RESUMED means the value already went to the delegate, so the caller reports
			// suspension instead of handling it again.
			if (result == ResumeState.RESUMED) {
				result = ResumeState.COROUTINE_SUSPENDED;
			} else if (result instanceof Failure) {
				throw ((Failure) result).exception;
			}
			value = result;
		}
		 catch (Throwable th) {
			throw rethrow(th);
		}
		return value;
	}

	public SafeResumption(Continuation delegate) {
		ResumeState undecided = ResumeState.UNDECIDED;
		this.delegate = delegate;
		this.result = undecided;
	}

	public SafeResumption(Continuation delegate, ResumeState state) {
		this.delegate = delegate;
		this.result = state;
	}

	@Override
	public final frames.FrameMarker getCallerFrame() {
		Continuation continuation = this.delegate;
		return continuation instanceof frames.FrameMarker ? (frames.FrameMarker) continuation : null;
	}

	@Override
	public final ContextNode getContext() {
		return this.delegate.getContext();
	}

	@Override
	public final void resumeWith(Object result) {
		Object object;
		while (true) {
			object = this.result;
			ResumeState undecided = ResumeState.UNDECIDED;
			if (object == undecided) {
				// The result is stored before awaitResult has run, and that call returns it
				// directly, so the delegate is not called here.
				if (RESULT_UPDATER.compareAndSet(this, undecided, result)) {
					return;
				}
			} else {
				ResumeState suspended = ResumeState.COROUTINE_SUSPENDED;
				// Any state other than UNDECIDED or COROUTINE_SUSPENDED means a result was already
				// stored or forwarded.
				if (object != suspended) {
					throw new IllegalStateException("Already resumed");
				}
				AtomicReferenceFieldUpdater updater = RESULT_UPDATER;
				ResumeState resumed = ResumeState.RESUMED;
				do {
					if (updater.compareAndSet(this, suspended, resumed)) {
						this.delegate.resumeWith(result);
						return;
					}
				} while (updater.get(this) == suspended);
			}
		}
	}

	@Override
	public final String toString() {
		return "SafeContinuation for " + this.delegate;
	}

	// Throws any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
