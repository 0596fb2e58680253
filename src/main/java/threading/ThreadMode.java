package threading;

/**
 * Where a task is run: on a new thread, on a given handler's thread or on the UI thread.
 */
public enum ThreadMode {
	NEW_THREAD,
	HANDLER,
	UI_THREAD
}
