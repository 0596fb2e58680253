package app.params

import app.channel.ChannelFilter
import app.channel.ChannelVisibility

/** What a group channel changelog request asks for: which channels to include and with which filters. */
class ChangelogParams {
    var customTypes: List<String>? = null
    var includeEmpty: Boolean = false
    var includeFrozen: Boolean = true
    var includeDeleted: Boolean = false
    var includeChatNotifications: Boolean = false
    var aiAgentChannelFilter: ChannelFilter = ChannelFilter.INCLUDE
    var deskChannelFilter: ChannelVisibility = ChannelVisibility.INCLUDE

    /** The request's names of the same settings (show_empty, show_frozen, include_chat_notification). */
    val showEmpty: Boolean get() = includeEmpty
    val showFrozen: Boolean get() = includeFrozen
    val includeChatNotification: Boolean get() = includeChatNotifications

    override fun toString(): String = "ChangelogParams(customTypes=$customTypes, includeEmpty=$includeEmpty, " +
        "includeFrozen=$includeFrozen, includeDeleted=$includeDeleted, includeChatNotifications=$includeChatNotifications, " +
        "aiAgentChannelFilter=$aiAgentChannelFilter, deskChannelFilter=$deskChannelFilter)"
}
