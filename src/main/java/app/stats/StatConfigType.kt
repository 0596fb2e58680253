package app.stats

/** How often a stat of a [StatEventType] may be collected: as it happens, once a day, or as a notification stat. */
internal enum class StatConfigType {
    DEFAULT,
    DAILY,
    NOTIFICATION,
}
