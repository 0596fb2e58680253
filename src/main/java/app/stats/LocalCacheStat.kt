/*
 * Keeps whether the local cache is on, plus optional collection interface flags, as a KeyedStat so
 * that repeated reports can be folded into one stored entry by merge. toJson nests the flags under
 * "collection_interface" inside "data".
 */
package app.stats

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import util.JsonUtils

internal data class LocalCacheStat(
    @SerializedName("useLocalCache") private val useLocalCache: Boolean,
    @SerializedName("collectionInterfaceStat") private val collectionInterfaceStat: CollectionInterfaceStat? = null,
    @SerializedName("timestamp") private val timestamp: Long = System.currentTimeMillis()
) : KeyedStat(type = StatEventType.FEATURE_LOCAL_CACHE, timestamp = timestamp) {
    override fun toJson(): JsonObject {
        val data = JsonObject()
        data.addProperty("use_local_cache", useLocalCache)
        val json = collectionInterfaceStat?.let { stat ->
            JsonObject().apply {
                JsonUtils.putOptional(this, "group_channel", stat.useGroupChannelCollection)
                JsonUtils.putOptional(this, "message", stat.useMessageCollection)
                JsonUtils.putOptional(this, "message_init_policy", stat.messageInitPolicy.toString())
            }
        }
        JsonUtils.putOptional(data, "collection_interface", json)
        return super.toJson().apply { add("data", data) }
    }

    /**
     * Incoming non-null values win field by field, and existing ones fill the gaps. For example,
     * existing group_channel=true, message=null merged with incoming group_channel=null,
     * message=false gives true and false, with useLocalCache taken from the incoming stat. When
     * neither side has interface flags, or the argument is not a LocalCacheStat, an unchanged copy
     * is returned.
     */
    fun merge(stat: KeyedStat): LocalCacheStat = when (stat) {
        is LocalCacheStat -> if (collectionInterfaceStat == null && stat.collectionInterfaceStat == null) {
            copy()
        } else {
            copy(
                useLocalCache = stat.useLocalCache,
                collectionInterfaceStat = CollectionInterfaceStat(
                    useGroupChannelCollection = stat.collectionInterfaceStat?.useGroupChannelCollection
                        ?: collectionInterfaceStat?.useGroupChannelCollection,
                    useMessageCollection = stat.collectionInterfaceStat?.useMessageCollection
                        ?: collectionInterfaceStat?.useMessageCollection,
                    messageInitPolicy = stat.collectionInterfaceStat?.messageInitPolicy
                        ?: collectionInterfaceStat?.messageInitPolicy,
                )
            )
        }
        else -> copy()
    }
}
