package app.stats

/**
 * Whether stats are sent: PENDING until the login says, then ENABLED (collect and upload),
 * COLLECT_ONLY (uploads off or failing) or DISABLED.
 */
enum class StatsState {
    PENDING,
    ENABLED,
    COLLECT_ONLY,
    DISABLED,
}
