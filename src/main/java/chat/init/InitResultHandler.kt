package chat.init

import com.rendania.rendania.utils.EmptyUtils
import app.exception.InvalidArgumentException
import app.log.Logger2

/**
 * Callback that reports the result of [SendbirdChat.init]; [id] selects the result.
 */
internal class InitResultHandler(
    private val callback: EmptyUtils,
    private val id: Int,
) : (Any?) -> Unit {
    /**
     * Id 0 fails the init (a blank app ID), id 2 reports it ready (an earlier instance reused); id 1
     * reports nothing.
     */
    override fun invoke(value: Any?) {
        when (id) {
            // The message matches the error that init logs when the app ID is blank.
            0 -> {
                val e = InvalidArgumentException("App ID should contain a valid value.", 5)
                Logger2.warn(e.message)
                callback.onInitFailed(e)
            }

            1 -> {
                // do nothing
            }

            else -> callback.onInitSucceed()
        }
    }
}
