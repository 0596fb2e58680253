package app.db.channel

import app.channel.BaseChannel2
import dao.MessageDao

/** The DAO of sendbird_channel_table. */
interface ChannelDao : MessageDao {
    /** Writes the given channels into the table; the result tells whether any row was written. */
    fun applyChannels(channels: List<BaseChannel2>): Boolean

    /** Stores, per channel URL, the timestamp before which its messages were purged. */
    fun applyPurgeOffsets(offsets: Map<*, *>)
}
