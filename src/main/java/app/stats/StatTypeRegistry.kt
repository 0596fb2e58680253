package app.stats

/**
 * The stat types each stat key of the login's application settings allows: a key is a stat type's
 * value, and the local cache key allows its event stats too.
 */
object StatTypeRegistry {
    val statTypesByKey: Map<String, List<StatEventType>> = StatEventType.values().associate { type ->
        type.value to when (type) {
            StatEventType.FEATURE_LOCAL_CACHE -> listOf(type, StatEventType.FEATURE_LOCAL_CACHE_EVENT)
            else -> listOf(type)
        }
    }
}
