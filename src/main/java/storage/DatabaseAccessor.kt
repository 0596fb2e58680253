package storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.channel2.UserCacheEntry
import app.database.BaseDao
import app.user.UserInfo
import app.userdb.UserTarget
import dao.MessageDao

/**
 * The user DAO: the users of sendbird_user_table, one row per user id. A row is only overwritten by
 * a user whose time (user_updated_at) is not older than the stored one.
 */
class DatabaseAccessor(writer: Any?, reader: Any?) : BaseDao(writer, reader), MessageDao, UserTarget {
    override fun clear() {
        (writer as SQLiteDatabase).delete("sendbird_user_table", null, null)
    }

    override fun upsertUsers(users: List<Any?>): List<UserInfo> = write(users, true)

    override fun updateUsers(users: List<Any?>): List<UserInfo> = write(users, false)

    private fun write(users: List<Any?>, insertMissing: Boolean): List<UserInfo> {
        val db = writer as SQLiteDatabase
        val written = ArrayList<UserInfo>()
        db.beginTransaction()
        try {
            for (entry in users.filterIsInstance<UserCacheEntry>()) {
                val user = entry.user
                val values = ContentValues().apply {
                    put("user_id", user.data.userId)
                    put("user_nickname", user.data.nickname)
                    put("user_plain_profile_url", user.user.plainProfileUrl)
                    put("user_require_auth", user.user.requireAuth)
                    put("user_updated_at", entry.timestamp)
                    put("user_hash", user.userHash())
                    put("serialized_data", user.toSerializedData())
                }
                val changed = db.update(
                    "sendbird_user_table", values, "user_id = ? AND user_updated_at <= ?",
                    arrayOf(user.data.userId, entry.timestamp.toString()),
                )
                // A stored newer row makes the update change nothing and the insert conflict.
                if (changed > 0 || (insertMissing &&
                        db.insertWithOnConflict("sendbird_user_table", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1L)
                ) {
                    written.add(user)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return written
    }
}
