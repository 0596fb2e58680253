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
     * The stored callback is never called here, so a caller gets no result from this handler, only
     * a log line for id 0.
     */
    override fun invoke(value: Any?) {
        when (id) {
            // The message matches the error that init logs when the app ID is blank.
            0 ->
                Logger2.warn(InvalidArgumentException("App ID should contain a valid value.", 5).message)

            1 -> {
                // do nothing
            }

            else -> {
                // do nothing
            }
        }
    }
}
