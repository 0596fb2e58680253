package app.context

import app.message.send.DialogDismissListener
import app.channel3.ChannelManager
import support.DeferredAction

// Builds the component selected by kind for the owner's lazy properties.
internal class LazyFactory(private val owner: ChatSession, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 reads databaseLazy, so the database holder is built before the channel manager.
        0 -> ChannelManager(owner.config, owner.config.authClient.getRequestQueue(), owner.databaseLazy.value, owner.config.authClient.getCommandQueue())
        1 -> owner.logout()
        2 -> DialogDismissListener(12).also { ArrayList<Any>() }
        else -> {
            // Any other kind forces the channel manager to exist before it returns DeferredAction.
            owner.getChannelManager()
            DeferredAction(14)
        }
    }
}
