package app.handler

/** The files name the channel handlers under these names too; they are the same classes. */
typealias ChannelSender = app.channelhandler.BaseChannelHandler
typealias ChannelHandler = app.channelhandler.BaseChannelHandler
typealias GroupChannelSender = app.channelhandler.GroupChannelHandler
typealias GroupChannelHandler = app.channelhandler.GroupChannelHandler
