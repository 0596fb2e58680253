package app.channel

/** The chat screens name the group channel this way; it is one class. */
typealias ChatChannel = GroupChannel
