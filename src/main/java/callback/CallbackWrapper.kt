package callback

/** Hands a connection manager's "done" on to the caller's callback (kind 20: the app's reconnect). */
class CallbackWrapper(val kind: Int, val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
