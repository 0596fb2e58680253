/*
 * Builds the query for the current user's group channel change logs, starting from a token or a
 * change timestamp. Member, receipt, delivery and conversation flags are always sent as true,
 * while the empty, frozen, chat notification, desk and AI agent filters come from ChangelogParams.
 * The mutable isFirst flag decides whether is_explicit_request is included, so it must be set
 * before queryParams() is called.
 */
package app.message.request

import api.ApiEndpoint
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import client.ChannelParams
import com.bumptech.glide.b_2
import app.params.ChangelogParams
import socket.OkHttpType
import util.AppLog

class MyGroupChannelChangeLogsRequest(
    val anchor: Outcome,
    private val changeLogsParams: ChangelogParams,
    private val userId: String?,
    private val okHttpType: OkHttpType
) : ChannelParams {
    /**
     * Starts true, so the first query built is marked explicit. Setting it to false before a later
     * queryParams() call drops is_explicit_request.
     */
    var isFirst: Boolean = true

    val syncable = okHttpType != OkHttpType.BACK_SYNC

    /**
     * userId passes through b_2.L when present. A null userId is handed to String.format as a null
     * argument.
     */
    override val url = String.format(
        ApiEndpoint.USERS_USERID_MYGROUPCHANNELS_CHANGELOGS.publicUrl(),
        userId?.let { b_2.L(it) }
    )

    override fun currentUserId(): String? = userId

    override fun isSyncable(): Boolean = syncable

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    override fun queryParams(): Map<String, Any> = hashMapOf<String, Any>().also {
        when(anchor){
            is MessageResponse -> AppLog.putIfNotNull(it,"token",anchor.value)
            is TimestampKey -> it["change_ts"] = "${anchor.value}"
        }
        it["show_member"] = "true"
        it["show_read_receipt"] = "true"
        it["show_delivery_receipt"] = "true"
        changeLogsParams.run {
            it["show_empty"] = showEmpty.toString()
            it["show_frozen"] = showFrozen.toString()
            it["include_chat_notification"] = includeChatNotification.toString()
            it["show_conversation"] = "true"
            it["desk_channel_filter"] = deskChannelFilter.value
            it["ai_agent_channel_filter"] = aiAgentChannelFilter.value
            // The explicit marker is read from isFirst at call time, not when the object is built.
            AppLog.putIf(it,"is_explicit_request","true") { isFirst }
        }
    }

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun requestTag(): String? = null

    override fun isLoggable(): Boolean = true

    override fun requiresSession(): Boolean = true

    override fun queryParamsWithList(): Map<String, Any> = hashMapOf<String, Any>().also {
        changeLogsParams.run {
            // Custom types go out as a list only when the list is non-null and non-empty.
            customTypes?.let { types ->
                AppLog.putIf(it,"custom_types",types,{ types.isNotEmpty() })
            }
        }
    }

    override fun httpClientType(): OkHttpType = okHttpType
}
