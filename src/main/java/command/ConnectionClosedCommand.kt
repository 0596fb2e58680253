package command

import app.command.CommandPayloadGroup

/** An event of the connection layer, handed to the SDK's listeners: the connection was closed on purpose. */
object ConnectionClosedCommand : CommandPayloadGroup
