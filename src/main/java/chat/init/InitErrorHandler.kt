package chat.init

import app.exception.ErrorDetail
import com.rendania.rendania.utils.EmptyUtils

/**
 * Callback used when the database setup fails; [code] selects the error code.
 */
internal class InitErrorHandler(
    private val code: Int,
    private val error: Throwable,
) : (Any?) -> Unit {
    /**
     * The init handler ([value]) is told of the failure: code 0 maps to 800701, the corrupt-database
     * path in initDatabase; any other code maps to 800700.
     */
    override fun invoke(value: Any?) {
        (value as EmptyUtils).onInitFailed(
            when (code) {
                0 ->
                    ErrorDetail(800701, error)

                else ->
                    ErrorDetail(800700, error)
            },
        )
    }
}
