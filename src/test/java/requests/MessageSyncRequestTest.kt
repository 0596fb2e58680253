/*
 * Builds MessageSyncRequest from a QueryParams through the request helper, with a fixed user id
 * user/1 and OkHttpType.BACK_SYNC. The first test sets many filters and a next-page token, then
 * checks the url and each query value. The second uses default params and an empty token to check
 * which keys are left out. queryParams holds single values, while queryParamsWithList carries
 * list-valued keys such as custom_types.
 */
package requests

import app.channel.ChannelFilter
import app.channel.ChannelVisibility
import app.channel.ChatUiState
import app.params.QueryParams
import app.query.ChannelMemberFilter
import app.query.ChannelStatusFilter
import app.query.ChannelTypeFilter
import app.query.ChannelVisibilityFilter
import app.query.SyncOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import socket.OkHttpType

/** The channel sync's list request: one page of the user's group channels with the query's filters. */
class MessageSyncRequestTest {
    /**
     * Arguments must follow the constructor's order exactly; many are nullable strings or lists,
     * so a swap can still compile and only show up as a wrong query value.
     */
    private fun request(params: QueryParams, token: String?, userIdsExact: List<String>? = null) = MessageSyncRequest(
        token, params.limit, params.includeEmpty, params.includeFrozen, params.order.value, params.metadataValue,
        params.filter, userIdsExact, params.memberStateFilter, params.nicknameContains, params.userIds,
        params.channelNameContains, params.channelTypeFilter, params.customTypes, params.customTypeStartsWith,
        params.channelUrls, params.includeMetaData, params.publicChannelFilter, params.uiState,
        params.channelStatusFilter, params.searchFilter, params.metaDataKey, params.metaDataValues,
        params.metaDataValueStartsWith, params.includeChatNotifications, params.createdAfter, params.createdBefore,
        "user/1", OkHttpType.BACK_SYNC, params.roleFilter, params.mutedFilter,
    )

    @Test
    fun syncPageSendsTheQueryFiltersAndTheDeskAndAiAgentSettings() {
        val params = QueryParams(
            order = SyncOrder.METADATA_VALUE_ALPHABETICAL,
            includeEmpty = true,
            includeFrozen = true,
            includeDeleted = true,
            uiState = ChatUiState.ALL,
            deskChannelFilter = ChannelVisibilityFilter.ALL,
            deskChannelType = ChannelMemberFilter.ALL,
            channelTypeFilter = ChannelTypeFilter.ALL,
            channelStatusFilter = ChannelStatusFilter.ALL,
            limit = 40
        )
        // Set after construction; metadataValue is expected back as metadata_order_key.
        params.metadataValue = "rank"
        params.aiAgentChannelFilter = ChannelFilter.INCLUDE
        // The query below reports exclude for desk_channel_filter, the value assigned here after
        // construction.
        params.deskChannelFilter = ChannelVisibility.EXCLUDE
        params.customTypes = listOf("a", "b")
        // With isFirstRun set, is_explicit_request is expected as true; the second test leaves it
        // unset and expects no such key.
        val request = request(params, "next-1").apply { isFirstRun = true }

        // The user id is URL-encoded into the path, so user/1 appears as user%2F1 instead of
        // adding a path segment.
        assertEquals("/v3/users/user%2F1/my_group_channels", request.url)
        assertFalse(request.isSyncable())
        val query = request.queryParams()
        assertEquals("next-1", query["token"])
        assertEquals("40", query["limit"])
        assertEquals("metadata_value_alphabetical", query["order"])
        assertEquals("rank", query["metadata_order_key"])
        assertEquals("true", query["show_empty"])
        assertEquals("all", query["public_mode"])
        assertEquals("all", query["member_state_filter"])
        assertEquals("all", query["hidden_mode"])
        assertEquals("exclude", query["desk_channel_filter"])
        assertEquals("include", query["ai_agent_channel_filter"])
        assertEquals("true", query["show_deleted"])
        assertEquals("true", query["is_explicit_request"])
        // custom_types travels as a list rather than a joined string, so it is read from
        // queryParamsWithList.
        assertEquals(listOf("a", "b"), request.queryParamsWithList()["custom_types"])
    }

    @Test
    fun firstPageSendsNoTokenAndLeavesUnsetFiltersOut() {
        val request = request(QueryParams(), "", userIdsExact = emptyList())

        val query = request.queryParams()
        // An empty token counts as none: the token key is missing, not sent blank.
        assertNull(query["token"])
        assertNull(query["metadata_order_key"])
        assertNull(query["name_contains"])
        assertNull(query["is_explicit_request"])
        // With default params hidden_mode is unhidden_only, unlike all in the first test.
        assertEquals("unhidden_only", query["hidden_mode"])
        // Default params with an empty userIdsExact add no list-valued keys at all.
        assertEquals(emptyMap<String, Any>(), request.queryParamsWithList())
    }
}
