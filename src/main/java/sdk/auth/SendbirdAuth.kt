/*
 * Keeps one AuthClient per app id and a single lifecycle handler that all clients share.
 * getOrCreate builds a client through the params' provider and gives it a pending action that
 * later removes it from the map. release detaches the lifecycle handler and can force the state to
 * background.
 */
package sdk.auth

import android.app.Application
import android.content.Context
import java.util.concurrent.ConcurrentHashMap

object SendbirdAuth {
    val instances = ConcurrentHashMap<String, AuthClient>()
    val sdkVersion = "1.0.8"

    fun getOrCreate(params: SendbirdAuthInitParams): AuthClient {
        return synchronized(instances) {
            // ConcurrentHashMap.getOrPut alone is not atomic; the lock makes two concurrent calls
            // for one app id create only one client.
            instances.getOrPut(params.appId) {
                params.provider.create(params, lifecycleCallbacks).apply {
                    pendingAction = AuthLambda(0, params)
                }
            }
        }
    }

    fun release(context: Context, moveToBackground: Boolean) {
        val callbackHandler = lifecycleCallbacks
        // Any failure while unregistering is swallowed, so release still goes on to the background
        // step.
        try {
            (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(callbackHandler)
        } catch (e: Exception) { }
        if (moveToBackground) {
            val timer = callbackHandler.stateTimer
            // The timer is stopped while holding its monitor, then the state is set directly
            // rather than through a lifecycle callback.
            synchronized(timer) {
                timer.stop(false)
            }
            callbackHandler.state.set(ApplicationState.BACKGROUND)
        }
    }

    val lifecycleCallbacks = ApplicationStateHandler()
}
