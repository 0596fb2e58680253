package app.stats

/** How often a stat of a [StatEventType] may be collected: as it happens, once a day, or as a notification stat. */
enum class StatConfigType {
    DEFAULT,
    DAILY,
    NOTIFICATION,
}
