package app.channel3

import app.command.CommandListener
import app.protocol.CommandPayload
import command.ConnectionClosedCommand
import command.DisconnectedCommand

/**
 * The channel sync manager's connection handler (registered while its syncs run): when the
 * connection drops or is closed, the syncs stop (and the handler goes); the chat layer's local
 * caching jobs start them again once connected.
 */
internal class CollectionEventSource(private val manager: ChannelSyncManager) : CommandListener {
    override fun onCommand(command: CommandPayload) {
        if (command is DisconnectedCommand || command == ConnectionClosedCommand) manager.stopChannelSync()
    }
}
