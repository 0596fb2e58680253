/*
 * Remembers objects that crashed in a weakly keyed set. When the Facebook SDK's automatic event
 * logging is on, it also passes the throwable to the SDK's exception analyzer and saves a
 * crash-shield record. Reporting does nothing until enabled is set true.
 */
package fensatix

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashTracker {
    @JvmField
    val trackedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())
    @JvmField
    var enabled = false

    @JvmStatic
    fun reportCrash(o: Any, e: Throwable?) {
        if (!enabled) {
            return
        }
        trackedObjects.add(o)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean {
        return trackedObjects.contains(o)
    }
}
