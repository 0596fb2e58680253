/*
 * Lists four caching choices: none, database only, memory only, or both together.
 */
package app.channel2;

public enum CacheMode {
    NONE,
    DB_ONLY,
    MEMORY_ONLY,
    DB_AND_MEMORY
}
