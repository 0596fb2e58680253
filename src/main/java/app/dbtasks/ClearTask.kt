package app.dbtasks

import app.channel2.Task
import dao.MessageDao

/** A database task emptying the table of the DAO it runs on; kind is the data source's task kind. */
class ClearTask(val kind: Int) : Task {
    override fun resolve(dao: MessageDao): Any {
        dao.clear()
        return true
    }
}
