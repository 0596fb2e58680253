/*
 * Passes a timestamp, channel URL and inclusive flag to MessageDaoImpl.getMessage2 and returns its
 * result; other dao types make the cast throw.
 */
package app.channel2

import dao.MessageDao
import app.message.send.MessageDaoImpl

internal class ChannelUrlOperation(private val timestamp: Long, private val channelUrl: String, private val inclusive: Boolean) :
    Task {
    override fun resolve(dao: MessageDao): Any? {
        dao as MessageDaoImpl
        return dao.getMessage2(timestamp, channelUrl, inclusive)
    }
}
