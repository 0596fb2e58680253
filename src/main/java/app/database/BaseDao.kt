package app.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/** Base of the SQLite DAOs: the database's writable and readable handles and the shared writes. */
open class BaseDao(
    @JvmField val writer: Any?,
    @JvmField val reader: Any?,
) {
    val db: Any? get() = writer
    val database: Any? get() = writer

    /** Updates the matching rows of table; the result is the number of rows changed. */
    fun update(table: String, values: ContentValues, where: String?, whereArgs: Array<String?>?): Long =
        (writer as SQLiteDatabase).update(table, values, where, whereArgs).toLong()

}
