package app.handler

/** The files name the channel handlers under these names too (GroupChannelSender and ChannelSender: the SDK's own group and feed handlers a collection registers); they are the same classes. */
typealias ChannelSender = app.collection.FeedChannelHandler
typealias ChannelHandler = app.channelhandler.BaseChannelHandler
typealias GroupChannelSender = app.collection.InternalGroupChannelHandler
typealias GroupChannelHandler = app.channelhandler.GroupChannelHandler
