package app.channel2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The chat SDK's local database, sendbird_master.db: the channel, message and user tables with the
 * columns the DAOs write (ContentValues) and read (MessageColumns, the channel and user queries).
 * initCallback is the open request's callback, kept for the caller; the caller reports the steps.
 */
class ChatDatabaseHelper(context: Context, @JvmField val initCallback: Any?) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_CHANNEL_TABLE)
        db.execSQL(CREATE_MESSAGE_TABLE)
        db.execSQL(CREATE_USER_TABLE)
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_message_channel_ts ON sendbird_message_table (channel_url, created_at)")
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_message_status ON sendbird_message_table (sending_status)")
    }

    /** An older schema is dropped and created anew: the tables are a cache the server refills. */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS sendbird_channel_table")
        db.execSQL("DROP TABLE IF EXISTS sendbird_message_table")
        db.execSQL("DROP TABLE IF EXISTS sendbird_user_table")
        onCreate(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
        onUpgrade(db, oldVersion, newVersion)

    companion object {
        const val DB_NAME = "sendbird_master.db"
        const val DB_VERSION = 1

        const val CREATE_CHANNEL_TABLE = "CREATE TABLE IF NOT EXISTS sendbird_channel_table (" +
            "channel_url TEXT PRIMARY KEY, channel_type TEXT, created_at INTEGER, has_last_message INTEGER, " +
            "is_frozen INTEGER, is_super INTEGER, is_broadcast INTEGER, is_exclusive INTEGER, is_public INTEGER, " +
            "custom_type TEXT, member_count INTEGER, member_state TEXT, channel_name TEXT, last_message_ts INTEGER, " +
            "synced_range_oldest INTEGER, synced_range_latest INTEGER, synced_range_prev_done INTEGER, " +
            "serialized_data BLOB)"

        const val CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS sendbird_message_table (" +
            "channel_url TEXT NOT NULL, channel_type TEXT, message_id INTEGER, request_id TEXT, " +
            "created_at INTEGER, updated_at INTEGER, sending_status TEXT, notification_message_status TEXT, " +
            "custom_type TEXT, sender_user_id TEXT, message_type TEXT, parent_message_id INTEGER, " +
            "is_reply_to_channel INTEGER, poll_id INTEGER, serialized_data BLOB, auto_resend_registered INTEGER)"

        const val CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS sendbird_user_table (" +
            "user_id TEXT PRIMARY KEY, user_nickname TEXT, user_plain_profile_url TEXT, user_require_auth INTEGER, " +
            "user_updated_at INTEGER, user_hash TEXT, serialized_data BLOB)"
    }
}
