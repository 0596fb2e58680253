package socket

/**
 * How the connection retries after it drops: the n-th attempt waits
 * min(maxDelay, baseDelay + n * increment) seconds (the first at once); maxAttempts -1 retries
 * without end.
 */
class RetryPolicy(
    val baseDelay: Float = 2f,
    val increment: Float = 2f,
    val maxDelay: Float = 20f,
    val maxAttempts: Int = -1,
)
