/*
 * Builds one of three stat storage objects for a context and name each time it is invoked: kind 0
 * and 1 choose specific stores, and any other kind the third.
 */
package app.stats2

import android.content.Context
import app.stats.PendingStatStore
import app.stats.StatStorage
import app.stats.StatsStorage
import kotlin.jvm.internal.Lambda

class ServiceFactory(
    val context: Context,
    val name: String,
    val kind: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return PendingStatStore(context, name)
            1 -> return StatStorage(context, name)
            else -> return StatsStorage(context, name)
        }
    }
}
