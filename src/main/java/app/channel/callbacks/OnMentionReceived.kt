package app.channel.callbacks

/**
 * Equality and hashing come from the single message field.
 */
data class OnMentionReceived(val message: v8.e_2) : C5.h0_2()
