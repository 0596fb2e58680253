/*
 * Binds a string to a callback; invoking it passes that string on, whatever kind is.
 */
package app.chat

class StringCallbackAction(
    private val value: String,
    private val kind: Int,
    private val callback: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(value)
            else -> callback(value)
        }
    }
}
