package chat.init

/** The order a message collection lists its messages in: oldest first (ASC) or newest first (DESC). */
enum class SortOrder {
    ASC,
    DESC,
}
