package app.channel.callbacks

import app.channel3.ChannelManager

/** A message collection joining (kind 0) or leaving (kind 1) the channel manager's live collections. */
class CollectionRegistration(val collection: BaseCollection, val kind: Int)

/**
 * Keeps the channel manager's list of live collections (the ones a login of another user disposes)
 * as collections register and dispose.
 */
class CollectionRegistrar(private val channelManager: ChannelManager) : (CollectionRegistration) -> Unit {
    override fun invoke(registration: CollectionRegistration) {
        synchronized(channelManager.activeDisposables) {
            if (registration.kind == 0) channelManager.activeDisposables.add(registration.collection)
            else channelManager.activeDisposables.remove(registration.collection)
        }
    }
}

/** How a message collection starts: the cached messages first, then the server's replace them. */
enum class SyncStrategy {
    CACHE_AND_REPLACE_BY_API,
}
