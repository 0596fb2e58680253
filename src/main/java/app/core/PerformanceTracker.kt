/*
 * Creates Firebase Performance HTTP metrics and named traces; performance is fetched once, when
 * the object is first used.
 */
package app.core

import android.app.Activity

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.perf.metrics.Trace

object PerformanceTracker {
    val performance: FirebasePerformance = FirebasePerformance.getInstance()

    /**
     * The method may be null.
     */
    @JvmStatic
    fun createHttpMetric(url: String, method: String?): HttpMetric {
        return HttpMetric(url, method)
    }

    @JvmStatic
    fun createTrace(target: Any?): Trace? {
        if (target == null) {
            return null
        }
        // For example, an Activity subclass named MainActivity gives "Activity_MainActivity", and
        // any other object gives "View_" plus its simple class name.
        var name = if (target is Activity) "Activity_" else "View_"
        name += target.javaClass.simpleName
        return Trace(name)
    }
}
