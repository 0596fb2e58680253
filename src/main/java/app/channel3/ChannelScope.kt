/*
 * Keeps channels in sendbird_channel_table and reads them back. Each row holds a few plain columns
 * used for filtering, plus the whole channel serialized by BaseChannel2.serializer, and every load
 * rebuilds channels from that blob alone. Writes go through the writer handle and reads through
 * the reader, each cast to SQLiteDatabase where it is used. Lookups and deletes by a key list
 * build one placeholder per key.
 */
package app.channel3

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.channel.BaseChannel2
import app.database.BaseDao
import app.db.channel.ChannelDao
import app.log.LogCategory
import app.log.Logger2

/** The channel DAO over sendbird_channel_table (the database opener's cache and settings DAO). */
class ChannelScope(writer: Any?, reader: Any?) : BaseDao(writer, reader), ChannelDao {
    override fun clear() {
        Logger2.log(LogCategory.DB, ">> BaseChannelDaoImpl::clear()")
        (writer as SQLiteDatabase).delete("sendbird_channel_table", null, null)
    }

    override fun applyChannels(channels: List<BaseChannel2>): Boolean {
        Logger2.log(LogCategory.DB, ">> BaseChannelDaoImpl::upsertAll() count: ${channels.size}")
        // Returns false and touches nothing on an empty list; otherwise it writes every channel
        // and returns true.
        if (channels.isEmpty()) return false
        val db = writer as SQLiteDatabase
        // The transaction makes the batch all or nothing: if an insert throws, endTransaction runs
        // without setTransactionSuccessful and the whole batch is rolled back.
        db.beginTransaction()
        try {
            for (channel in channels) {
                val values = ContentValues()
                values.put("channel_url", channel.url)
                values.put("channel_type", channel.getChannelType().value)
                values.put("created_at", channel.timestamp)
                values.put("is_frozen", channel.isFrozen)
                values.put("custom_type", channel.customType)
                values.put("channel_name", channel.name)
                values.put("serialized_data", BaseChannel2.serializer.serialize(channel))
                // channel_url is the primary key, so writing a stored channel again replaces its
                // whole row and the table keeps one row per channel.
                db.insertWithOnConflict("sendbird_channel_table", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return true
    }

    /** A channel whose last message is not newer than its purge offset loses its last message. */
    override fun applyPurgeOffsets(offsets: Map<*, *>) {
        val db = writer as SQLiteDatabase
        for ((url, ts) in offsets) {
            val values = ContentValues()
            // Each entry is one update: for url u and offset 500, u's row loses the flag only when
            // last_message_ts is 500 or less; a URL with no row changes nothing.
            values.put("has_last_message", false)
            db.update(
                "sendbird_channel_table", values, "channel_url = ? AND last_message_ts <= ?",
                arrayOf(url.toString(), ts.toString())
            )
        }
    }

    /** The stored channel of the URL, rebuilt from its serialized data; null when none is stored. */
    fun loadChannel(channelUrl: String): BaseChannel2? = loadWhere("channel_url = ?", arrayOf(channelUrl)).firstOrNull()

    fun loadAll(): List<BaseChannel2> = loadWhere(null, null)

    /** The URLs of the stored channels whose custom type is one of customTypes. */
    fun loadUrlsByCustomTypes(customTypes: List<String>): List<String> {
        // An empty list returns before querying, since IN () is not valid SQL; otherwise ["a",
        // "b"] gives custom_type IN (?,?).
        if (customTypes.isEmpty()) return emptyList()
        val urls = ArrayList<String>()
        (reader as SQLiteDatabase).query(
            "sendbird_channel_table", arrayOf("channel_url"),
            "custom_type IN (${customTypes.joinToString(",") { "?" }})", customTypes.toTypedArray(), null, null, null
        ).use { cursor -> while (cursor.moveToNext()) urls += cursor.getString(0) }
        return urls
    }

    /**
     * Asks for at most one row ("1" is the limit); true exactly when moveToFirst finds it.
     */
    fun hasChannel(channelUrl: String): Boolean =
        (reader as SQLiteDatabase).query(
            "sendbird_channel_table", arrayOf("channel_url"), "channel_url = ?", arrayOf(channelUrl), null, null, null, "1"
        ).use { it.moveToFirst() }

    private fun loadWhere(where: String?, args: Array<String>?): List<BaseChannel2> {
        val channels = ArrayList<BaseChannel2>()
        (reader as SQLiteDatabase).query(
            "sendbird_channel_table", arrayOf("serialized_data"), where, args, null, null, null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // A blob the serializer turns into null is skipped, so the list can be shorter
                // than the matching rows.
                BaseChannel2.serializer.deserialize(cursor.getBlob(0))?.let { channels += it }
            }
        }
        return channels
    }

    fun deleteGroupChannels(channelUrls: List<Any?>): Int = deleteWhereIn("channel_url", channelUrls)

    fun deleteByCustomTypes(customTypes: List<Any?>): Int = deleteWhereIn("custom_type", customTypes)

    private fun deleteWhereIn(column: String, keys: List<Any?>): Int {
        Logger2.log(LogCategory.DB, ">> BaseChannelDaoImpl::delete(), $column=$keys")
        // An empty key list returns 0 without touching the database; otherwise the result is the
        // count of deleted rows, with keys bound as their toString() text.
        if (keys.isEmpty()) return 0
        return (writer as SQLiteDatabase).delete(
            "sendbird_channel_table", "$column IN (${keys.joinToString(",") { "?" }})",
            keys.map { it.toString() }.toTypedArray()
        )
    }
}
