package api

/**
 * The chat SDK's REST endpoints under the API host. A path takes its ids (the encoded channel URL,
 * user id) through String.format in the order of its %s.
 */
enum class ApiEndpoint(private val path: String) {
    APPLICATIONS_SETTINGS("applications/settings"),
    GROUPCHANNELS_CHANNELURL("group_channels/%s"),
    GROUPCHANNELS_CHANNELURL_MESSAGES("group_channels/%s/messages"),
    GROUPCHANNELS_CHANNELURL_MESSAGES_CHANGELOGS("group_channels/%s/messages/changelogs"),
    GROUPCHANNELS_CHANNELURL_MESSAGES_GAP("group_channels/%s/messages_gap"),
    GROUPCHANNELS_CHANNELURL_MUTE_USERID("group_channels/%s/mute/%s"),
    GROUPCHANNELS_POLLS_CHANGELOG("group_channels/%s/polls/changelogs"),
    OPENCHANNELS_CHANNELURL("open_channels/%s"),
    OPENCHANNELS_CHANNELURL_MESSAGES("open_channels/%s/messages"),
    OPENCHANNELS_CHANNELURL_MESSAGES_CHANGELOGS("open_channels/%s/messages/changelogs"),
    OPENCHANNELS_CHANNELURL_MUTE_USERID("open_channels/%s/mute/%s"),
    OPENCHANNELS_POLLS_CHANGELOG("open_channels/%s/polls/changelogs"),
    SDK_NOTIFICATION_STATISTICS("notification_statistics"),
    SDK_STATISTICS("statistics"),
    STORAGE_FILE("storage/file"),
    USERS_USERID_MYGROUPCHANNELS("users/%s/my_group_channels"),
    USERS_USERID_MYGROUPCHANNELS_CHANGELOGS("users/%s/my_group_channels/changelogs"),
    USERS_USERID_SESSIONKEY("users/%s/session_key"),
    USERS_USERID_PUSH_TOKENTYPE("users/%s/push/%s"),
    USERS_USERID_PUSH_TOKENTYPE_TOKEN("users/%s/push/%s/%s");

    /** The public API's path ("/v3/..."), or the SDK-only one ("/v3/sdk/...") when [public] is false. */
    fun url(public: Boolean): String = if (public) "/v3/$path" else "/v3/sdk/$path"

    fun publicUrl(): String = url(true)
}
