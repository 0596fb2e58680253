package app.retry

/**
 * The server's answers to a channel fetch that mean the channel is gone for the current user (no
 * such channel, not a member, banned): a collection whose refresh gets one of them treats its
 * channel as deleted; any other failure is left for the next refresh to retry.
 */
object RetryPolicy {
    @JvmField
    val codes: Set<Int> = setOf(400108, 400201, 900020, 900021)
}
