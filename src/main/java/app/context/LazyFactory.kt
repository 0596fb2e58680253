package app.context

import app.channel3.ChannelManager

// Builds the component selected by kind for the owner's lazy properties.
internal class LazyFactory(private val owner: ChatSession, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 reads databaseLazy, so the database holder is built before the channel manager.
        0 -> ChannelManager(owner.config, owner.config.authClient.getRequestQueue(), owner.databaseLazy.value, owner.config.authClient.getCommandQueue())
        1 -> owner.logout()
        // Kinds 2 and 3 built two parts nothing reads, of classes no file holds (left out, see the
        // README).
        else -> null
    }
}
