package app.channel3

/** The files name the SDK's own channel handler under this name too; it is the one class. */
typealias InternalChannelHandler = app.collection.InternalHandler
