package app.status

/** The files name a message's upsert result and its send-state change under these names too. */
typealias MessageStatusChange = app.channel2.TaskItem
typealias MessageStatusTransition = app.channel2.MessageTransition
