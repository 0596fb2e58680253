package app.channel2

import app.message.BaseMessage

/** What the channel table keeps of a group channel without building it: name, url, last message, member count and invitation time. */
data class ChannelInfo(
    val name: String,
    val url: String,
    val lastMessage: BaseMessage?,
    val memberCount: Int,
    val invitedAt: Long,
)
