package app.channel2

import dao.MessageDao as Dao
import app.db.channel.ChannelDao
import app.message.send.MessageDaoImpl
import app.message.BaseMessage

/**
 * Writes a map to the database: with id 0 the map holds message purge offsets
 * for the channel DAO, otherwise it holds the messages of each channel.
 */
class MessageMapWriter(map: LinkedHashMap<*, *>, val id: Int) : Task {
    val map: Map<*, *> = map

    /**
     * An id other than 0 needs the message DAO; passing a ChannelDao then fails the cast.
     */
    override fun resolve(dao: Dao): Any {
        when (id) {
            0 -> {
                (dao as ChannelDao).applyPurgeOffsets(map)
                return Unit
            }
            else -> {
                val messageDao = dao as MessageDaoImpl
                for ((key, value) in map) {
                    // Each key must be a String and each value a List, or the cast throws before
                    // that channel is written.
                    messageDao.upsertAll2(key as String, value as List<BaseMessage?>)
                }
                return Unit
            }
        }
    }
}
