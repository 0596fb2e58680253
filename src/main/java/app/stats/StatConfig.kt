package app.stats

/**
 * When the stats of one config type are uploaded: no sooner than minCount stats or batchSec
 * seconds after the last upload, at most maxCountPerRequest per request, never with lowerThreshold
 * stats or fewer, after a random delay of up to maxRandomDelaySec seconds. The server's settings
 * overwrite these values at login.
 */
data class StatConfig(
    var minCount: Int = 100,
    var batchSec: Long = 10800L,
    var maxCountPerRequest: Int = 1000,
    var lowerThreshold: Int = 10,
    var maxRandomDelaySec: Long = 180L,
)
