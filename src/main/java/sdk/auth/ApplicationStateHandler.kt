package sdk.auth

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.units.Operation
import app.units.TimeoutListener
import java.util.concurrent.atomic.AtomicReference

/**
 * Whether the app is in the foreground, from its activities' lifecycle: foreground while an activity is
 * started, background [BACKGROUND_DELAY_MS] after the last one stops (so a screen change doesn't count).
 * Its [listeners] are told of each change. Running it resets the tracking (the app counts as foreground).
 */
class ApplicationStateHandler : Application.ActivityLifecycleCallbacks, Runnable {

    fun interface Listener {
        fun onApplicationStateChanged(state: ApplicationState)
    }

    val listeners = Subscribers<Listener>()

    val state = AtomicReference(ApplicationState.FOREGROUND)

    /** Set once the handler is registered with the application. */
    @Volatile
    var isMonitoring = false

    private var startedActivities = 0

    val stateTimer = Operation("app-state", BACKGROUND_DELAY_MS, BACKGROUND_DELAY_MS, false, TimeoutListener {
        moveTo(ApplicationState.BACKGROUND)
    }, null)

    fun register(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
        isMonitoring = true
    }

    override fun run() {
        synchronized(stateTimer) {
            stateTimer.stop(false)
        }
        startedActivities = 0
        moveTo(ApplicationState.FOREGROUND)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        synchronized(stateTimer) {
            stateTimer.stop(false)
        }
        moveTo(ApplicationState.FOREGROUND)
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities = maxOf(0, startedActivities - 1)
        if (startedActivities == 0) {
            synchronized(stateTimer) {
                stateTimer.start()
            }
        }
    }

    private fun moveTo(newState: ApplicationState) {
        if (state.getAndSet(newState) != newState) listeners.forEach { it.onApplicationStateChanged(newState) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    private companion object {
        const val BACKGROUND_DELAY_MS = 500L
    }
}
