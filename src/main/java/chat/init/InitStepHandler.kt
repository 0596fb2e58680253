/*
 * Maps a numeric id to one fixed initialization callback: invoked with a callback object, it casts
 * that object to the type the id expects and reports to it. Ids 0, 1 and 2 give a ResultCallback a
 * null result with an error, id 7 tells an EmptyUtils that init succeeded, and every other id
 * reports nothing.
 */
package chat.init

import com.rendania.rendania.utils.EmptyUtils
import app.exception.ErrorDetail
import app.exception.InvalidArgumentException
import app.handler.CancellationHandler as ResultCallback
import app.log.Logger2

/**
 * Callback used during initialization; [id] selects what it does with its argument.
 */
internal class InitStepHandler(
    private val id: Int,
) : (Any?) -> Unit {
    /**
     * The argument must be of the type its id expects, or the cast throws ClassCastException; ids
     * that report nothing never cast it.
     */
    override fun invoke(callback: Any?) {
        when (id) {
            0 -> {
                val handler = callback as ResultCallback
                val e = InvalidArgumentException("userId is empty.", 5)
                Logger2.warn(e.message)
                handler.onResult(null, e)
            }

            // Ids 1 and 2 send the same 800100 error; its text reads isInitialized and
            // isDbSetupFinished when the handler is invoked, not when the handler was made.
            1 -> {
                val handler = callback as ResultCallback
                handler.onResult(
                    null,
                    ErrorDetail(
                        "SendbirdChat is not ready yet..(SendbirdChat.init() called=${SendbirdChat.isInitialized}, db setup complete (if use local caching)=${SendbirdChat.isDbSetupFinished}.)",
                        800100,
                    ),
                )
            }

            2 -> {
                val handler = callback as ResultCallback
                handler.onResult(
                    null,
                    ErrorDetail(
                        "SendbirdChat is not ready yet..(SendbirdChat.init() called=${SendbirdChat.isInitialized}, db setup complete (if use local caching)=${SendbirdChat.isDbSetupFinished}.)",
                        800100,
                    ),
                )
            }

            4 -> {
                // do nothing
            }

            5 -> {
                // the error is created but not delivered
                ErrorDetail(
                    800100,
                    IllegalStateException("ChatMainExecutor is disabled. Current init process interrupted from consecutive SendbirdChat.init() call."),
                )
            }

            6 -> {
                // do nothing
            }

            // Cast to EmptyUtils, since initDatabase dispatches this handler together with its
            // init handler.
            7 -> (callback as EmptyUtils).onInitSucceed()

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Each instance is created lazily and then shared, which works because InitStepHandler holds
     * no state beyond id; id 7 tells the init handler the SDK is ready.
     */
    companion object {
        val userIdEmptyHandler by lazy { InitStepHandler(0) }
        val notReadyHandler by lazy { InitStepHandler(1) }
        val notReadyRetryHandler by lazy { InitStepHandler(2) }
        /**
         * No branch matches id 3, so it falls to else and reports nothing.
         */
        val passThroughHandler by lazy { InitStepHandler(3) }
        val ignoreResultHandler by lazy { InitStepHandler(4) }
        val executorDisabledHandler by lazy { InitStepHandler(5) }
        val ignoreResultAltHandler by lazy { InitStepHandler(6) }
        val initSucceededHandler by lazy { InitStepHandler(7) }
    }
}
