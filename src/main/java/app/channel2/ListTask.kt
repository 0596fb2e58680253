/*
 * Carries a list of items to one DAO batch call chosen by kind, casting the DAO to the interface
 * that declares that call.
 */
package app.channel2

import app.channel3.ChannelScope
import dao.MessageDao
import app.message.send.MessageDaoImpl
import app.userdb.UserTarget

// kind selects which DAO operation is run on the items
internal class ListTask(private val kind: Int, private val items: List<Any?>) : Task {

    override fun resolve(dao: MessageDao?): Any {
        // Any kind other than 0 to 3 falls through to updateUsers. UserDataSource sends 3 and 4.
        return when (kind) {
            0 -> (dao as ChannelScope).deleteGroupChannels(items)
            1 -> (dao as ChannelScope).deleteByCustomTypes(items)
            2 -> (dao as MessageDaoImpl).deleteAllBefore(items as List<String>)
            3 -> (dao as UserTarget).upsertUsers(items)
            else -> (dao as UserTarget).updateUsers(items)
        }
    }
}
