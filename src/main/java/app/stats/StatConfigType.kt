package app.stats

/**
 * How often a stat of a [StatEventType] may be collected: as it happens, once a day, or as a
 * notification stat. value is the key of its settings in the login's stat configs.
 */
enum class StatConfigType(val value: String) {
    DEFAULT("default"),
    DAILY("daily"),
    NOTIFICATION("notification"),
}
