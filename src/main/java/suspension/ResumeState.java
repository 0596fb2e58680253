package suspension;

/**
 * Marker states of a once-resumable continuation's result slot (app.context2.SafeResumption): no
 * result yet, the caller suspended waiting for one, or the result already went to the delegate.
 */
public enum ResumeState {
	UNDECIDED,
	COROUTINE_SUSPENDED,
	RESUMED
}
