/*
 * Loads a channel's messages from startTs under the given list params via
 * MessageDaoImpl.loadMessages3; any other dao type makes the cast throw.
 */
package app.channel2

import app.channel.BaseChannel2
import dao.MessageDao
import app.message.send.MessageDaoImpl
import com.sendbird.android.params.MessageListParams

internal class ChannelParamsOperation(
    private val startTs: Long,
    private val channel: BaseChannel2,
    private val params: MessageListParams,
    private val flag: Boolean
) : Task {
    override fun resolve(dao: MessageDao): Any {
        dao as MessageDaoImpl
        return dao.loadMessages3(startTs, channel, params, flag)
    }
}
