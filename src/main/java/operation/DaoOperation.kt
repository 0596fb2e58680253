package operation

import app.channel2.Task
import dao.MessageDao

/**
 * A database task under the name the merged handlers implement: what it does with the DAO is its
 * [applyToStore]; run as a data source's [Task], its result is that answer.
 */
interface DaoOperation : Task {
    fun applyToStore(dao: MessageDao): Any?

    override fun resolve(messagedao: MessageDao): Any? = applyToStore(messagedao)
}
