/*
 * Holds which collection interfaces were used and the message init policy; LocalCacheStat merges
 * and serializes these flags.
 */
package app.stats

import com.google.gson.annotations.SerializedName

internal data class CollectionInterfaceStat(
    @SerializedName("useGroupChannelCollection") val useGroupChannelCollection: Boolean?,
    @SerializedName("useMessageCollection") val useMessageCollection: Boolean?,
    @SerializedName("messageInitPolicy") val messageInitPolicy: String?,
)
