package app.cache

/** Where a channel or user write goes: the memory cache, the database, or both. */
enum class UpsertType {
    MEMORY,
    DB,
    MEMORY_AND_DB,
}
