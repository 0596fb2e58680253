package app.lifecycle

/** Where a message collection is in its life: made, loading, showing its cache, live, or disposed. */
enum class CollectionLifecycle {
    CREATED,
    INITIALIZE_STARTED,
    INITIALIZED_CACHE,
    INITIALIZED,
    DISPOSED,
}
