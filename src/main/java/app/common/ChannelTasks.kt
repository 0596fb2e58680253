package app.common

/**
 * What changed in a channel, handed with a channel event to the collections
 * (BaseCollection.onChannelUpdated2): the member, meta data and read events of app.channel.callbacks.
 */
abstract class ChannelTasks
