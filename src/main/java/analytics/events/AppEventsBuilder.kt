/*
 * Turns a list of app events into an Android Bundle for one event type, and adds a JSON array of
 * custom events only for type 2. buildEventBundle fills the fixed keys and calls
 * buildCustomEvents. That method filters a copy of the list, reads a per-app feature setting to
 * decide on implicit events, and keeps each event whose checksum is absent or matches the hash of
 * its JSON. Both methods return null when CrashTracker flags them as tracked, or when anything
 * throws after the throwable is reported to CrashTracker.
 */
package analytics.events

import android.os.Bundle

import app.sdk.SdkSettings

import app.events2.EventHasher
import app.events2.NoMessages

import k3.EventFilter

import n0.ObjectFormatter

import org.json.JSONArray

import rendania.delegate.FeatureManager
import rendania.delegate.FeatureSetting

import fensatix.CrashTracker

object AppEventsBuilder {
    @JvmStatic
    fun buildEventBundle(eventType: Int, applicationId: String, appEvents: List<NoMessages>): Bundle? {
        if (CrashTracker.isTracked(AppEventsBuilder::class.java)) {
            return null
        }
        try {
            com.google.android.gms.internal.gtm.a_2.q(eventType, "eventType")
            val b = Bundle()
            b.putString("event", ObjectFormatter.nameOf(eventType))
            b.putString("app_id", applicationId)
            // event type 2 carries the custom events
            if (2 == eventType) {
                // A null from buildCustomEvents makes !! throw, and the catch below reports it, so
                // the method returns null rather than a bundle.
                val events = buildCustomEvents(applicationId, appEvents)!!
                // A type 2 bundle with no surviving custom events is never built; null is returned
                // instead of a bundle that lacks the key.
                if (events.length() == 0) {
                    return null
                }
                b.putString("custom_events", events.toString())
            }
            return b
        } catch (th: Throwable) {
            CrashTracker.reportCrash(AppEventsBuilder::class.java, th)
            return null
        }
    }

    fun buildCustomEvents(applicationId: String, appEvents: List<NoMessages>): JSONArray? {
        if (CrashTracker.isTracked(this)) {
            return null
        }
        try {
            val events = JSONArray()
            // The list is copied so that EventFilter.process works on a mutable list of its own
            // rather than on the caller's list.
            val include = appEvents.toMutableList()
            EventFilter.process(include)
            var includeImplicit = false
            if (!CrashTracker.isTracked(this)) {
                try {
                    val setting: FeatureSetting? =
                        FeatureManager.querySettings(
                            applicationId,
                            false)
                    // includeImplicit stays false when no setting exists or the query throws; that
                    // failure is reported, but the build goes on.
                    if (setting != null) {
                        includeImplicit = setting.enabled
                    }
                } catch (th: Throwable) {
                    CrashTracker.reportCrash(this, th)
                }
            }
            for (next in include) {
                try {
                    val checksum: String? = next.checksum
                    val jsonObject = next.json
                    val shouldProceed: Boolean
                    // An event without a checksum is accepted as is; otherwise the hash of its
                    // JSON text must equal the stored checksum exactly.
                    shouldProceed = if (checksum == null) {
                        true
                    } else {
                        val jsonString = jsonObject.toString()
                        EventHasher.hash(jsonString) == checksum
                    }
                    if (!shouldProceed) {
                        // an event whose checksum does not match is dropped
                        next.toString()
                        val behaviors = SdkSettings.enabledBehaviors
                    } else if (!next.implicit || includeImplicit) {
                        events.put(jsonObject)
                    }
                } catch (th3: Throwable) {
                    CrashTracker.reportCrash(this, th3)
                    return null
                }
            }
            return events
        } catch (th4: Throwable) {
            CrashTracker.reportCrash(this, th4)
            return null
        }
    }
}
