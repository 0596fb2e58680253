package app.stats

/** What a local-cache event stat records: a fetch from the cache, and whether it hit. */
enum class StatEvent {
    CACHE_FETCH,
    CACHE_HIT,
    CACHE_MISS,
}
