/*
 * Maps lowercase JSON state strings such as "opened" or "snoozed" to user chat states through
 * Gson's SerializedName. Unknown reads from "unknown" and also carries DefaultEnumValue.
 */
package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName
import io.channel.plugin.android.deserializer.DefaultEnumValue

enum class UserChatState {
    @SerializedName("initial")
    Initial,

    @SerializedName("opened")
    Opened,

    @SerializedName("active")
    Active,

    @SerializedName("queued")
    Queued,

    @SerializedName("closed")
    Closed,

    @SerializedName("snoozed")
    Snoozed,

    @SerializedName("missed")
    Missed,

    @DefaultEnumValue
    @SerializedName("unknown")
    Unknown
}
