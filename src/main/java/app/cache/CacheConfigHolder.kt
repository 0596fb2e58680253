package app.cache

import android.database.sqlite.SQLiteOpenHelper
import dao.MessageDao

/**
 * The open local database: its helper and the DAOs built on it (channels, messages, users). The
 * opener fills it under its monitor and sets opened last; the data sources take their DAO from it.
 */
class CacheConfigHolder {
    @JvmField var opened = false
    @JvmField var openHelper: SQLiteOpenHelper? = null
    /** The channel DAO. */
    @JvmField var cache: MessageDao? = null
    /** The message DAO. */
    @JvmField var queue: MessageDao? = null
    /** The user DAO. */
    @JvmField var executor: MessageDao? = null

    val settings: MessageDao get() = cache!!
    val messageDao: MessageDao get() = queue!!
    val dao: MessageDao get() = executor!!
}
