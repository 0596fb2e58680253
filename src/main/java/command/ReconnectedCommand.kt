package command

/** An event of the connection layer, handed to the SDK's listeners: the connection layer logged in again after a drop. */
class ReconnectedCommand : ConnectedCommand()
