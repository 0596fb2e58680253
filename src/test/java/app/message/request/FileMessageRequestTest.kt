/*
 * Builds a FileMessageRequest for a group channel, writes its request body into an okio Buffer and
 * parses it as JSON to check which keys it has. The slash in the channel URL is percent-encoded
 * into the path, and enum options appear as lowercase names. Keys for options not given are
 * absent. mentioned_user_ids is absent as well, even though u2 is given, because the mention range
 * is CHANNEL.
 */
package app.message.request

import app.message.MessageRange
import app.message.PushNotificationDeliveryOption
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Sending a file message over REST (message sending): the body leaves out what was not given. */
class FileMessageRequestTest {
    /**
     * requestBody writes into the buffer, which is read back as UTF-8 text and parsed into a
     * single JSON object.
     */
    private fun body(request: FileMessageRequest): JsonObject {
        val buffer = Buffer()
        request.requestBody().writeTo(buffer)
        return JsonParser.parseString(buffer.readUtf8()).asJsonObject
    }

    @Test
    fun absentOptionsStayOutOfTheBodyAndOnlyUserMentionsCarryIds() {
        val file = UploadableFileUrlInfo("https://files/a.png", null, false, 0, "a.png", "image/png")
        val request = FileMessageRequest(
            false, "", 0L, "ch/1", null, file.fileUrl, "a.png", 0, "image/png", null, null, null, false,
            MessageRange.CHANNEL, listOf("u2"), PushNotificationDeliveryOption.SUPPRESS, null, null,
            false, false, listOf(file), null, "u1",
        )

        // ch/1 becomes ch%2F1, so its slash stays inside one path segment.
        assertEquals("/v3/group_channels/ch%2F1/messages", request.url)
        val json = body(request)
        assertEquals("FILE", json.get("message_type").asString)
        assertEquals("u1", json.get("user_id").asString)
        assertEquals("suppress", json.get("push_option").asString)
        assertEquals("channel", json.get("mention_type").asString)
        for (key in listOf("req_id", "parent_message_id", "file_size", "require_auth", "mentioned_user_ids", "pin_message")) {
            assertFalse(key, json.has(key))
        }
        assertEquals("https://files/a.png", json.getAsJsonArray("files")[0].asJsonObject.get("url").asString)
    }
}
