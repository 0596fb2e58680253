package app.query

import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.params.QueryParams

/**
 * A group channel list query of the channel sync: the [params] it asks with and its paging state,
 * the server's [token] of the next page and whether there is one ([hasNext]). The filters are read
 * from [params].
 */
class ChannelQuery(
    val context: SendbirdContext,
    val channelManager: ChannelManager,
    val params: QueryParams,
) {
    /** The token of the next page; empty asks for the first page. */
    @Volatile
    var token: String = ""

    /** False once the server answered without a next token. */
    @Volatile
    var hasNext: Boolean = true

    /** The token stored by an earlier sync of this order; the query resumes from it. */
    var savedToken: String = ""
        set(value) {
            field = value
            token = value
        }

    val order: SyncOrder get() = params.order
    val limit: Int get() = params.limit
    val includeEmpty: Boolean get() = params.includeEmpty
    val includeFrozen: Boolean get() = params.includeFrozen

    /** The metadata key whose values order the list (METADATA_VALUE_ALPHABETICAL). */
    val metadataValue: String? get() = params.metadataValue
    val metaDataOrderKey: String? get() = params.metadataValue

    val memberStateFilter: ChannelMemberFilter get() = params.memberStateFilter
    val superChannelFilter: ChannelTypeFilter get() = params.channelTypeFilter
    val publicChannelFilter: ChannelVisibilityFilter get() = params.publicChannelFilter
    val unreadChannelFilter: app.channel.ChatUiState get() = params.uiState
    val hiddenChannelFilter: ChannelStatusFilter get() = params.channelStatusFilter
    val includeNotifications: Boolean get() = params.includeChatNotifications

    val nicknameContains: String? get() = params.nicknameContains
    val userIds: List<String>? get() = params.userIds
    val channelNameContains: String? get() = params.channelNameContains
    val customTypes: List<String>? get() = params.customTypes
    val customTypeStartsWith: String? get() = params.customTypeStartsWith
    val channelUrls: List<String>? get() = params.channelUrls
    val includeMetaData: Boolean get() = params.includeMetaData
    val searchFilter: String? get() = params.searchFilter
    val metaDataKey: String? get() = params.metaDataKey
    val metaDataValues: List<String>? get() = params.metaDataValues
    val metaDataValueStartsWith: String? get() = params.metaDataValueStartsWith
    val createdAfter: Long? get() = params.createdAfter
    val createdBefore: Long? get() = params.createdBefore
    val roleFilter: String? get() = params.roleFilter
    val mutedFilter: String? get() = params.mutedFilter

    override fun toString(): String = "ChannelQuery(token='$token', hasNext=$hasNext, params=$params)"
}
