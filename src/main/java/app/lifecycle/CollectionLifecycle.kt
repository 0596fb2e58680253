package app.lifecycle

/**
 * A message collection's stage: created, initializing, showing its cached page, showing the server's
 * page (initialized), or disposed for good.
 */
enum class CollectionLifecycle {
    CREATED,
    INITIALIZE_STARTED,
    INITIALIZED_CACHE,
    INITIALIZED,
    DISPOSED;

    /** True once initialization has begun and the collection isn't disposed. */
    fun initializeStarted(): Boolean = this == INITIALIZE_STARTED || initializeCache()

    /** True once the server's page is shown: initialization finished. */
    fun initializeDone(): Boolean = this == INITIALIZED

    /** True once the cached page (or the server's) is shown. */
    fun initializeCache(): Boolean = this == INITIALIZED_CACHE || this == INITIALIZED
}
