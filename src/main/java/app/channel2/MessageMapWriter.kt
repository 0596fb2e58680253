package app.channel2

import dao.MessageDao as Dao
import app.db.channel.ChannelDao
import dao.MessageDao

/**
 * Writes a map to the database: with id 0 the map holds message purge offsets
 * for the channel DAO, otherwise it holds the messages of each channel.
 */
class MessageMapWriter(map: LinkedHashMap<*, *>, val id: Int) : Task {
    val map: Map<*, *> = map

    /**
     * An id other than 0 needs a MessageDao; passing a ChannelDao then fails the cast.
     */
    override fun resolve(dao: Dao): Any {
        when (id) {
            0 -> {
                (dao as ChannelDao).applyPurgeOffsets(map)
                return Unit
            }
            else -> {
                val messageDao = dao as MessageDao
                for ((key, value) in map) {
                    // Each key must be a String and each value a List, or the cast throws before
                    // that channel is written.
                    messageDao.upsertMessages(key as String, value as List<*>)
                }
                return Unit
            }
        }
    }
}
