/*
 * Reads a message's sender data back from a cursor row as JSON and merges it into the user info
 * the message already holds.
 */
package app.channel2;

import android.database.Cursor;

import app.message.BaseMessage;
import app.serial.AttrResolver;
import com.google.gson.JsonObject;
import app.user.UserInfo;

import java.util.concurrent.TimeUnit;

public abstract class CursorReader
{
    /**
     * Three days in milliseconds: 3 × 86,400,000 = 259,200,000.
     */
    public static final long MAX_AGE = TimeUnit.DAYS.toMillis(3L);

    public static final void readUserData(Cursor cursor, BaseMessage basemessage)
    {
        int i = cursor.getColumnIndex("user_serialized_data");
        // getColumnIndex gives -1 when the cursor lacks the column, so rows queried without it
        // leave the message unchanged.
        if (i != -1) {
            JsonObject json = AttrResolver.toJsonObject(cursor.getBlob(i), true);
            UserInfo userinfo;
            if (json != null) {
                // The user is read back as stored; its app id is not kept.
                userinfo = new UserInfo((String) null, json);
            } else {
                userinfo = null;
            }
            // Only an existing user info is updated; a message with none does not get the stored
            // one.
            if (userinfo != null) {
                UserInfo current = basemessage.getUserInfo();
                if (current != null) {
                    current.update(userinfo);
                }
            }
        }
    }
}
