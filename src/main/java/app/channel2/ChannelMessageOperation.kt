/*
 * Deletes messages of one channel through MessageDaoImpl: type 0 treats items as message IDs and
 * returns deleteAllByIds's result, and any other type treats them as messages and returns Unit.
 */
package app.channel2

import dao.MessageDao
import app.message.send.MessageDaoImpl
import app.message.BaseMessage

@Suppress("UNCHECKED_CAST")
internal class ChannelMessageOperation(
    val type: Int,
    private val channelUrl: String,
    private val items: MutableList<out Any>
) : Task {

    override fun resolve(dao: MessageDao): Any? {
        dao as MessageDaoImpl
        return when (type) {
            0 -> {
                dao.deleteAllByIds(channelUrl, items as List<Long>)
            }
            else -> {
                dao.deleteMessagesInChannel(channelUrl, items as List<BaseMessage?>)
                Unit
            }
        }
    }
}
