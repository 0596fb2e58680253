package cache

/**
 * How the chat SDK's local cache behaves: its size limit in MB ([maxSize], at least 64), which messages go
 * first when it is full ([clearOrder]; CUSTOM uses [customClearOrderComparator]), and whether channels the
 * user left are still loaded and kept.
 */
data class LocalCacheConfig(
    val maxSize: Long = 256L,
    val clearOrder: ClearOrder = ClearOrder.MESSAGE_COLLECTION_ACCESSED_AT,
    val customClearOrderComparator: Comparator<Any>? = null,
    val includeLeftChannels: Boolean = false,
    val persistLeftChannels: Boolean = false,
)
