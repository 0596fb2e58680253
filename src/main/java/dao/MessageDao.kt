package dao

/**
 * A DAO of the chat SDK's local database (messages, channels or users): what the database tasks run
 * against. Each one can empty its table.
 */
interface MessageDao {
    fun clear()
}
