/*
 * Gives each kind of channel change one shared object whose toString is its name, so code can test
 * a change by identity or with an exhaustive when over the sealed class, and logs show which kind
 * it was.
 */
package app.channel.callbacks

import app.common.ChannelTasks

/** A channel change that carries nothing but its kind (the detail of a collection's channel update). */
sealed class FeedEventTarget(private val name: String) : ChannelTasks() {
    object DEFAULT : FeedEventTarget("DEFAULT")
    object INSTANCE : FeedEventTarget("INSTANCE")
    object CHANNEL_CHANGED : FeedEventTarget("CHANNEL_CHANGED")
    object CHANNEL_DELETED : FeedEventTarget("CHANNEL_DELETED")
    object CHANNEL_FROZEN : FeedEventTarget("CHANNEL_FROZEN")
    object CHANNEL_UNFROZEN : FeedEventTarget("CHANNEL_UNFROZEN")
    object CHANNEL_HIDDEN : FeedEventTarget("CHANNEL_HIDDEN")
    object DELIVERY_STATUS_UPDATED : FeedEventTarget("DELIVERY_STATUS_UPDATED")
    object READ_STATUS_UPDATED : FeedEventTarget("READ_STATUS_UPDATED")
    object TYPING_STATUS_UPDATED : FeedEventTarget("TYPING_STATUS_UPDATED")
    object MEMBER_COUNT_CHANGED : FeedEventTarget("MEMBER_COUNT_CHANGED")
    object OPERATOR_UPDATED : FeedEventTarget("OPERATOR_UPDATED")
    object PINNED_MESSAGE_UPDATED : FeedEventTarget("PINNED_MESSAGE_UPDATED")

    /**
     * Each object passes its own name spelled out, so printing CHANNEL_FROZEN shows
     * "CHANNEL_FROZEN".
     */
    override fun toString(): String = name
}
