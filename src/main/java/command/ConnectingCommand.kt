package command

import app.command.CommandPayloadGroup

/** An event of the connection layer, handed to the SDK's listeners: the connection layer started connecting. */
class ConnectingCommand : CommandPayloadGroup
