package app.channel

/** A channel's kind, as the server's channel_type names it. */
enum class ChannelType(val value: String) {
    GROUP("group"),
    OPEN("open"),
    FEED("feed");

    companion object {
        @JvmStatic
        fun from(value: String?): ChannelType = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: GROUP
    }
}
