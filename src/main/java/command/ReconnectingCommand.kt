package command

import app.protocol.CommandPayload

/** An event of the connection layer, handed to the SDK's listeners: the connection layer started reconnecting after a drop. */
class ReconnectingCommand : CommandPayload
