/*
 * Passes an error stored in an Outcome to the first callback of a CallbackTriple, and does nothing
 * when no error is stored.
 */
package app.channel.callbacks

import app.units.Outcome
import app.units.TimestampKey
import app.exception.ErrorDetail
import com.rendania.rendania.utils.CallbackTriple

class DispatchResultAction(
    private val holder: Outcome,
    private val kind: Int
) : (CallbackTriple) -> Unit {
    override fun invoke(triple: CallbackTriple) {
        // The cast to TimestampKey throws if holder is any other Outcome type.
        val error = (holder as TimestampKey).value as ErrorDetail?
        if (error != null) {
            triple.first.invoke(error)
        }
    }
}
