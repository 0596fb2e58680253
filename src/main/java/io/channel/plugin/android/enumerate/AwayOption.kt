package io.channel.plugin.android.enumerate

/**
 * What the channel does outside its operating hours: keep taking chats (ACTIVE) or not (DISABLED).
 */
enum class AwayOption(val value: String) {
    ACTIVE("active"),
    DISABLED("disabled");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): AwayOption = values().firstOrNull { it.value == value } ?: DISABLED
    }
}
