package app.stats

import serialization.SerializedKey

/**
 * Each field is nullable so that a merge can keep earlier values for anything the newer stat
 * leaves null.
 */
internal data class CollectionInterfaceStat(
    @SerializedKey("useGroupChannelCollection") val useGroupChannelCollection: Boolean?,
    @SerializedKey("useMessageCollection") val useMessageCollection: Boolean?,
    @SerializedKey("messageInitPolicy") val messageInitPolicy: String?,
)
