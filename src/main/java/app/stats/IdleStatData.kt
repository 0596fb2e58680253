/*
 * Plain holder for host, connection id and accumulated trial count.
 */
package app.stats

data class IdleStatData(
    val hostUrl: String,
    val connectionId: String,
    val accumulatedTrial: Int,
)
