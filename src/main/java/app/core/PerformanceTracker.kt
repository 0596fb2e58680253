package app.core

import android.app.Activity

import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager

object PerformanceTracker {
    val performance: c6.a_2

    init {
        val logger: g6.a_2 = c6.a_2.b
        val instance = n5.f_2.c().b(c6.a_2::class.java) as c6.a_2
        performance = instance
    }

    /**
     * The method may be null, and the metric uses m6.f_2.S with a new n6.g_2.
     */
    fun createHttpMetric(url: String, method: String?): h6.d_2 {
        return h6.d_2(url, method, m6.f_2.S, n6.g_2())
    }

    fun createTrace(target: Any?): Trace? {
        // Returns null for a null target instead of creating a trace.
        if (target == null) {
            return null
        }
        var name = if (target is Activity) "Activity_" else "View_"
        // The trace name depends on the target type: an Activity named Home gives "Activity_Home",
        // anything else gets the "View_" prefix.
        name += target.javaClass.simpleName
        return Trace(name, m6.f_2.S, e3.a_2(11), d6.b_2.a(), GaugeManager.getInstance())
    }
}
