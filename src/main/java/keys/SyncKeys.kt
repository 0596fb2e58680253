package keys

import app.query.SyncOrder

/** Preference keys of the channel sync. */
object SyncKeys {
    /**
     * The key of the page token a channel sync of this order resumes from; CHRONOLOGICAL and
     * METADATA_VALUE_ALPHABETICAL share one, as they share their synced channel URLs.
     */
    @JvmStatic
    fun tokenKey(order: SyncOrder): String = when (order) {
        SyncOrder.LATEST_LAST_MESSAGE -> "KEY_LAST_CHANNEL_SYNC_TOKEN_BY_LASTMESSAGE"
        SyncOrder.CHANNEL_NAME_ALPHABETICAL -> "KEY_LAST_CHANNEL_SYNC_TOKEN_BY_ALPHABETICAL"
        else -> "KEY_LAST_CHANNEL_SYNC_TOKEN_BY_CHRONOLOGICAL"
    }

    /** The key of the token a channel changelog sync of this order resumes from (DispatchingHandler keeps it there). */
    @JvmStatic
    fun changelogTokenKey(order: SyncOrder): String = when (order) {
        SyncOrder.LATEST_LAST_MESSAGE -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE"
        SyncOrder.CHANNEL_NAME_ALPHABETICAL -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL"
        else -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL"
    }
}
