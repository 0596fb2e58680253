/*
 * Checks the path and query that LoadRequest derives from a channel URL, a timestamp key,
 * MessageListParams and a LoadSource. The first case pages around timestamp 1500 in a group
 * channel, asking for 20 earlier and 10 later messages. The second pages an open channel with a
 * FILE filter and nextResultSize 0.
 */
package app.message.request

import app.message.MessageType2
import app.message.ReplyType
import app.message.params.ParamsFlags
import app.units.TimestampKey
import com.sendbird.android.params.MessageListParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** A message collection's page request: the channel's messages around a timestamp, with the list params. */
class LoadRequestTest {
    @Test
    fun pageAroundATimestampAsksForBothSidesWithTheListFilters() {
        val params = MessageListParams().apply {
            previousResultSize = 20
            nextResultSize = 10
            replyType = ReplyType.ALL
            senderUserIds = listOf("u1")
            payloadFilter = ParamsFlags(includeReactions = true)
        }
        // false selects the group-channel path; the second test passes true for the open-channel
        // path.
        val request = LoadRequest(false, "ch/1", TimestampKey(1500L), params, LoadSource.INTERNAL_FILL_GAP)

        assertEquals("/v3/group_channels/ch%2F1/messages", request.url)
        val query = request.queryParams()
        assertEquals("1500", query["message_ts"])
        assertEquals("20", query["prev_limit"])
        assertEquals("10", query["next_limit"])
        // Both sides asked for: the message at the timestamp itself is included.
        assertEquals("true", query["include"])
        // No custom types are set in these params, and custom_types then carries *; with no type
        // filter set, message_type is left out.
        assertEquals("*", query["custom_types"])
        assertFalse(query.containsKey("message_type"))
        assertEquals("all", query["include_reply_type"])
        assertEquals("true", query["include_reactions"])
        assertEquals("internal_fill_gap", query["sdk_source"])
        // sender_ids is a list, so it comes from queryParamsWithList and not from queryParams.
        assertEquals(listOf("u1"), request.queryParamsWithList()["sender_ids"])
    }

    @Test
    fun openChannelPagesComeFromTheOpenChannelPath() {
        val params = MessageListParams().apply { messageTypeFilter = MessageType2.FILE; nextResultSize = 0 }
        val request = LoadRequest(true, "open1", TimestampKey(7L), params, LoadSource.INTERNAL_BACKSYNC)

        assertEquals("/v3/open_channels/open1/messages", request.url)
        assertEquals("FILE", request.queryParams()["message_type"])
        // With nextResultSize 0 the page is not two-sided, and include comes out false.
        assertEquals("false", request.queryParams()["include"])
    }
}
