/*
 * Data class that carries a BaseMessage as a ChannelTasks subtype.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.message.BaseMessage

data class OnMentionReceived(val message: BaseMessage) : ChannelTasks()
