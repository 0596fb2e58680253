/*
 * Turns a channel query into the request's URL and parameters. queryParams gives the single-valued
 * parameters as strings: fixed show_* switches, the enum filters, and each optional value only
 * when it is set. queryParamsWithList gives the list filters apart, kept as lists. The client type
 * [okHttpType] chooses the HTTP client and also decides syncability. The request needs auth and a
 * session, and it may be cached.
 */
package requests

import api.ApiEndpoint
import app.channel.ChatUiState
import app.query.ChannelMemberFilter
import app.query.ChannelStatusFilter
import app.query.ChannelTypeFilter
import app.query.ChannelVisibilityFilter
import client.ChannelParams
import com.bumptech.glide.b_2
import socket.OkHttpType
import util.AppLog

/**
 * One page of the user's group channel list (the channel sync's list request), addressed by
 * [userId] in the URL: the page after [token], [limit] channels in [order], with the query's filters.
 * [filter] holds the settings sent as they are (desk and AI agent channel filters, ...).
 */
class MessageSyncRequest(
    val token: String?,
    val limit: Int,
    val includeEmpty: Boolean,
    val includeFrozen: Boolean,
    val order: String,
    val metaDataOrderKey: String?,
    val filter: Map<String, String>,
    /** The channels whose members are exactly these users; null: not filtered so. */
    val userIdsExactFilter: List<String>?,
    val memberStateFilter: ChannelMemberFilter,
    val nicknameContains: String?,
    val userIds: List<String>?,
    val channelNameContains: String?,
    val superChannelFilter: ChannelTypeFilter,
    val customTypes: List<String>?,
    val customTypeStartsWith: String?,
    val channelUrls: List<String>?,
    val includeMetaData: Boolean,
    val publicChannelFilter: ChannelVisibilityFilter,
    val unreadChannelFilter: ChatUiState,
    val hiddenChannelFilter: ChannelStatusFilter,
    val searchFilter: String?,
    val metaDataKey: String?,
    val metaDataValues: List<String>?,
    val metaDataValueStartsWith: String?,
    val includeNotifications: Boolean,
    val createdAfter: Long?,
    val createdBefore: Long?,
    private val userId: String?,
    private val okHttpType: OkHttpType,
    val roleFilter: String?,
    val mutedFilter: String?,
) : ChannelParams {
    /** The first page of a sync run is an explicit request (is_explicit_request). */
    var isFirstRun: Boolean = false

    /**
     * When userId is null, the let yields null and that null is what goes to the format.
     */
    override val url = String.format(
        ApiEndpoint.USERS_USERID_MYGROUPCHANNELS.publicUrl(),
        userId?.let { b_2.L(it) }
    )

    override fun currentUserId(): String? = userId

    /**
     * Only requests sent on the back-sync client report themselves as not syncable.
     */
    override fun isSyncable(): Boolean = okHttpType != OkHttpType.BACK_SYNC

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    /**
     * The token is sent only when it is neither null nor empty. A token of "" therefore asks for
     * the first page, just as null does.
     */
    override fun queryParams(): Map<String, Any> = hashMapOf<String, Any>().also {
        AppLog.putIfNotNull(it, "token", token?.takeIf { t -> t.isNotEmpty() })
        it["limit"] = limit.toString()
        it["order"] = order
        it["show_member"] = "true"
        it["show_read_receipt"] = "true"
        it["show_delivery_receipt"] = "true"
        it["show_empty"] = includeEmpty.toString()
        it["show_frozen"] = includeFrozen.toString()
        it["show_metadata"] = includeMetaData.toString()
        it["include_chat_notification"] = includeNotifications.toString()
        // The raw filter map is applied after the fixed keys, so a filter entry named "limit" or
        // "order" replaces that value. Keys written after this line replace the filter's entries
        // of the same name.
        it.putAll(filter)
        AppLog.putIfNotNull(it, "metadata_order_key", metaDataOrderKey)
        // The enum filters are always sent, each as its value string, even when no filtering was
        // asked for.
        it["member_state_filter"] = memberStateFilter.value
        it["super_mode"] = superChannelFilter.value
        it["public_mode"] = publicChannelFilter.value
        it["unread_filter"] = unreadChannelFilter.value
        it["hidden_mode"] = hiddenChannelFilter.value
        AppLog.putIfNotNull(it, "members_nickname_contains", nicknameContains)
        AppLog.putIfNotNull(it, "name_contains", channelNameContains)
        AppLog.putIfNotNull(it, "custom_type_startswith", customTypeStartsWith)
        AppLog.putIfNotNull(it, "search_query", searchFilter)
        AppLog.putIfNotNull(it, "metadata_key", metaDataKey)
        AppLog.putIfNotNull(it, "metadata_value_startswith", metaDataValueStartsWith)
        // Timestamps go as decimal strings, and only when they are set.
        AppLog.putIfNotNull(it, "created_after", createdAfter?.toString())
        AppLog.putIfNotNull(it, "created_before", createdBefore?.toString())
        AppLog.putIfNotNull(it, "my_role", roleFilter)
        AppLog.putIfNotNull(it, "muted_filter", mutedFilter)
        // The flag is added only on a first run. Other pages carry no is_explicit_request at all
        // rather than "false".
        if (isFirstRun) it["is_explicit_request"] = "true"
    }

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun requestTag(): String? = null

    override fun isLoggable(): Boolean = true

    override fun requiresSession(): Boolean = true

    /** The list filters; each is sent only when it is set and not empty. */
    override fun queryParamsWithList(): Map<String, Any> = hashMapOf<String, Any>().also {
        // Null and empty lists are both left out. For example, customTypes = emptyList() sends no
        // custom_types key, so the server applies no custom type filter.
        listOf(
            "members_exactly_in" to userIdsExactFilter,
            "members_include_in" to userIds,
            "custom_types" to customTypes,
            "channel_urls" to channelUrls,
            "metadata_values" to metaDataValues,
        ).forEach { (key, list) -> if (!list.isNullOrEmpty()) it[key] = list }
    }

    /**
     * The same okHttpType also drives isSyncable above.
     */
    override fun httpClientType(): OkHttpType = okHttpType
}
