package app.params

import app.channel.ChannelFilter
import app.channel.ChannelVisibility
import app.channel.ChatUiState
import app.query.ChannelMemberFilter
import app.query.ChannelStatusFilter
import app.query.ChannelTypeFilter
import app.query.ChannelVisibilityFilter
import app.query.SyncOrder

/**
 * What a group channel list query asks for: its [order] and page size ([limit]) and the filters the
 * list request sends. [deskChannelFilter] given to the constructor is the public/private filter
 * ([publicChannelFilter]); [deskChannelType] is the user's member state filter ([memberStateFilter]).
 */
class QueryParams(
    val order: SyncOrder = SyncOrder.LATEST_LAST_MESSAGE,
    val includeEmpty: Boolean = false,
    val includeFrozen: Boolean = true,
    val includeDeleted: Boolean = false,
    val uiState: ChatUiState = ChatUiState.ALL,
    deskChannelFilter: ChannelVisibilityFilter = ChannelVisibilityFilter.ALL,
    deskChannelType: ChannelMemberFilter = ChannelMemberFilter.ALL,
    val channelTypeFilter: ChannelTypeFilter = ChannelTypeFilter.ALL,
    val channelStatusFilter: ChannelStatusFilter = ChannelStatusFilter.UNHIDDEN,
    val limit: Int = 20,
) {
    val publicChannelFilter: ChannelVisibilityFilter = deskChannelFilter
    val memberStateFilter: ChannelMemberFilter = deskChannelType

    var includeChatNotifications: Boolean = false

    /** The metadata key whose values order the list (METADATA_VALUE_ALPHABETICAL only). */
    var metadataValue: String? = null

    var aiAgentChannelFilter: ChannelFilter = ChannelFilter.INCLUDE
    var deskChannelFilter: ChannelVisibility = ChannelVisibility.INCLUDE

    var customTypes: List<String>? = null
    var customTypeStartsWith: String? = null
    var channelUrls: List<String>? = null
    var channelNameContains: String? = null
    var nicknameContains: String? = null
    var userIds: List<String>? = null
    var includeMetaData: Boolean = true
    var searchFilter: String? = null
    var metaDataKey: String? = null
    var metaDataValues: List<String>? = null
    var metaDataValueStartsWith: String? = null
    var createdAfter: Long? = null
    var createdBefore: Long? = null
    var roleFilter: String? = null
    var mutedFilter: String? = null

    /**
     * The request parameters of the settings that have no slot of their own in the list request:
     * the desk and AI agent channel filters, whether deleted channels and chat notifications are
     * included.
     */
    val filter: Map<String, String>
        get() = mapOf(
            "desk_channel_filter" to deskChannelFilter.value,
            "ai_agent_channel_filter" to aiAgentChannelFilter.value,
            "show_deleted" to includeDeleted.toString(),
            "include_chat_notification" to includeChatNotifications.toString(),
        )

    override fun toString(): String = "QueryParams(order=$order, limit=$limit, includeEmpty=$includeEmpty, " +
        "includeFrozen=$includeFrozen, includeDeleted=$includeDeleted, uiState=$uiState, " +
        "publicChannelFilter=$publicChannelFilter, memberStateFilter=$memberStateFilter, " +
        "channelTypeFilter=$channelTypeFilter, channelStatusFilter=$channelStatusFilter, " +
        "aiAgentChannelFilter=$aiAgentChannelFilter, deskChannelFilter=$deskChannelFilter, " +
        "includeChatNotifications=$includeChatNotifications, metadataValue=$metadataValue)"
}
