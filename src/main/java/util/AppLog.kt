package util

/** Helpers for building a request's query map: entries put only when they apply. */
object AppLog {
    /** Puts [key] = [value] when [condition] holds for [value]. */
    fun <T : Any> putIf(map: MutableMap<String, Any>, key: String, value: T, condition: (T) -> Boolean) {
        if (condition(value)) map[key] = value
    }

    /** Puts [key] = [value] when [value] isn't null. */
    fun putIfNotNull(map: MutableMap<String, Any>, key: String, value: Any?) {
        if (value != null) map[key] = value
    }
}
