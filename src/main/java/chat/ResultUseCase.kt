package chat

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Subclasses run their work in execute; callers use invoke to get a Result instead of an
 * exception.
 */
abstract class ResultUseCase(val dispatcher: CoroutineDispatcher) {
    abstract suspend fun execute(parameters: Any?): Any?

    /**
     * Runs [execute] on [dispatcher] and wraps any exception in a failed result.
     */
    suspend fun invoke(parameters: Any?): Result<Any?> =
        try {
            // Switching inside the try means exceptions thrown on the dispatcher's thread are
            // caught here.
            withContext(dispatcher) {
                Result.success(execute(parameters))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
}
