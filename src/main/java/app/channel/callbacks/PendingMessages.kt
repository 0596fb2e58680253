/*
 * Keeps the sent list exactly as passed, but copies the other list into its own mutable ArrayList.
 */
package app.channel.callbacks

import app.message.BaseMessage

class PendingMessages(
    _messages: List<BaseMessage?>,
    upsertToSentMessages: List<BaseMessage?>
) {
    @JvmField val sentMessages: List<BaseMessage?> = upsertToSentMessages
    @JvmField val messages: ArrayList<BaseMessage?> = ArrayList(_messages)
}
