/*
 * Fills sendbird_message_table in ChatDatabaseHelper's database with six rows over two channels.
 * It then checks MessageDaoImpl's delete by channel and status and its delete by ids, using the
 * number of rows left after each.
 */
package app.message.send

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.channel2.ChatDatabaseHelper
import app.message.SendingStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The message DAO's deletes (the local cache of sent messages): a channel's rows of one
 * sending status go, with the bytes they took, and others' rows stay; deleting by ids keeps the rest.
 */
@RunWith(RobolectricTestRunner::class)
class MessageDaoImplTest {
    /**
     * serialized_data is a zero-filled blob of the given length, so size sets how many bytes the
     * row adds to a delete's byte total.
     */
    private fun row(db: SQLiteDatabase, channelUrl: String, id: Long, status: SendingStatus, size: Int) {
        db.insertOrThrow("sendbird_message_table", null, ContentValues().apply {
            put("channel_url", channelUrl)
            put("message_id", id)
            put("request_id", "r$id")
            put("sending_status", status.value)
            put("serialized_data", ByteArray(size))
        })
    }

    private fun count(db: SQLiteDatabase) =
        db.rawQuery("SELECT COUNT(*) FROM sendbird_message_table", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun deletesOnlyTheChannelsRowsOfTheStatusAndThenTheGivenIds() {
        val helper = ChatDatabaseHelper(RuntimeEnvironment.getApplication(), null)
        val db = helper.writableDatabase
        row(db, "ch1", 0, SendingStatus.PENDING, 3)
        // A second PENDING row with the same message id and request id as the first is accepted,
        // so ch1 holds two such rows.
        row(db, "ch1", 0, SendingStatus.PENDING, 4)
        row(db, "ch1", 10, SendingStatus.SUCCEEDED, 5)
        row(db, "ch2", 0, SendingStatus.PENDING, 6)
        row(db, "ch2", 20, SendingStatus.SUCCEEDED, 1)
        row(db, "ch2", 21, SendingStatus.SUCCEEDED, 1)
        // The DAO is given the writable and the readable database handles separately.
        val dao = MessageDaoImpl(db, helper.readableDatabase)

        // Only ch1's two PENDING rows go, so 2 rows and 3 + 4 = 7 bytes. ch1's SUCCEEDED row and
        // ch2's PENDING row stay, which leaves 4 rows.
        assertEquals(Pair(2, 7L), dao.deleteByChannelUrls(listOf("ch1"), SendingStatus.PENDING))
        assertEquals(4, count(db))

        // Ids are matched within ch2 only. 21 is deleted, while 10 belongs to ch1 and stays, so 1
        // row goes and 3 remain.
        assertEquals(1, dao.deleteAllByIds("ch2", listOf(21L, 10L)))
        assertEquals(3, count(db))
        helper.close()
    }
}
