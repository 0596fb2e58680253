/*
 * Builds the real helper on Robolectric's application, then inserts a user, a message that points
 * at that user, and a channel row. It updates the message through BaseDao under an updated_at
 * guard, then reads it back through the join and column list the message DAO uses. The asserts
 * check the update count, the new timestamp, and that both blobs survive.
 */
package app.channel2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.BaseDao;
import app.schema.MessageColumns;

/**
 * The chat SDK's local database: the schema is created, and a message with its
 * sender is written and read back with the columns the message DAO reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
    @Test
    public void messageRowWithSenderIsWrittenAndReadBack() {
        ChatDatabaseHelper helper = new ChatDatabaseHelper(RuntimeEnvironment.getApplication(), null);
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues user = new ContentValues();
        user.put("user_id", "u1");
        user.put("user_nickname", "Kim");
        user.put("serialized_data", new byte[] {7});
        // insertOrThrow fails the test on a constraint violation instead of returning -1.
        db.insertOrThrow("sendbird_user_table", null, user);

        ContentValues message = new ContentValues();
        message.put("channel_url", "ch1");
        message.put("message_id", 42L);
        message.put("created_at", 100L);
        message.put("updated_at", 100L);
        message.put("sending_status", "succeeded");
        message.put("sender_user_id", "u1");
        message.put("serialized_data", new byte[] {1, 2});
        db.insertOrThrow("sendbird_message_table", null, message);

        ContentValues channel = new ContentValues();
        channel.put("channel_url", "ch1");
        channel.put("synced_range_latest", 100L);
        db.insertOrThrow("sendbird_channel_table", null, channel);

        // A newer copy of the message updates the row through the DAOs' shared write.
        ContentValues edited = new ContentValues();
        edited.put("updated_at", 200L);
        // The row matches only when its stored updated_at (100) is at most 200, so this newer copy
        // applies; a stored 300 would give a count of 0.
        long changed = new BaseDao(db, helper.getReadableDatabase()).update("sendbird_message_table", edited,
                "channel_url = ? AND updated_at <= ? AND message_id = ?", new String[] {"ch1", "200", "42"});
        // Exactly one row, the message with id 42, must have changed.
        assertEquals(1L, changed);

        // The left outer join keeps the message row even if no sender row matches.
        try (Cursor cursor = helper.getReadableDatabase().query(
                "sendbird_message_table LEFT OUTER JOIN sendbird_user_table ON sendbird_message_table.sender_user_id = sendbird_user_table.user_id",
                MessageColumns.columnsWithSender, "channel_url = ? AND message_id = ?", new String[] {"ch1", "42"},
                null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // 200 instead of the inserted 100 shows that the update reached the row.
            assertEquals(200L, cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")));
            // The message's own blob has two bytes; the sender's blob is read under
            // user_serialized_data, so the two do not clash.
            assertEquals(2, cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_data")).length);
            assertEquals(7, cursor.getBlob(cursor.getColumnIndexOrThrow("user_serialized_data"))[0]);
        }
        // Closes the helper's database connections.
        helper.close();
    }
}
