package cache

/** Which cached messages the local cache drops first when it is over its size limit. */
enum class ClearOrder {
    MESSAGE_COLLECTION_ACCESSED_AT,
    CUSTOM,
}
