package app.config

import com.google.android.gms.tasks.Task

/** Keeps the last config snapshot fetched, as the finished task that gave it ([cachedTask]). */
class ConfigCache {
    var cachedTask: Task<ConfigSnapshot>? = null
}

/** One fetched set of config values, as the cache hands it on. */
class ConfigSnapshot
