package app.dao

import android.database.DatabaseUtils

/** Writes each value of an SQL IN list as an escaped string literal ("a'b" becomes 'a''b'). */
class InClauseTransform private constructor() : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence = DatabaseUtils.sqlEscapeString(value)

    companion object {
        @JvmField
        val INSTANCE = InClauseTransform()
    }
}
