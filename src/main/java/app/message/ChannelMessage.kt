package app.message

/** The chat screens name the message this way; it is one class. */
typealias ChannelMessage = BaseMessage
