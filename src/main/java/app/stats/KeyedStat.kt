package app.stats

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A stat collected at most once a day: [key] names its type and day, so a later stat of the same
 * day is merged into the pending one instead of being added.
 */
abstract class KeyedStat(type: StatEventType, timestamp: Long) : Stat2(type, timestamp) {
    val key: String
        get() = type.value + "/" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(ts))
}
