package app.channel3

import app.command.CommandListener
import app.protocol.CommandPayload
import command.ReconnectedCommand

/**
 * The channel sync manager's connection handler (registered while its syncs run): when the
 * connection comes back, the syncs start again, the changelog syncs too.
 */
internal class CollectionEventSource(private val manager: ChannelSyncManager) : CommandListener {
    override fun onCommand(command: CommandPayload) {
        if (command is ReconnectedCommand) manager.startChannelSync(true)
    }
}
