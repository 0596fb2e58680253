/*
 * Holds the push state that registration and response handling share: the SDK context, a lazily
 * created PreferenceStore, and the last device info, which construction restores from the JSON
 * saved under KEY_PUSH_DEVICE_INFO.
 */
package push

import android.content.Context
import logging.Logger2
import preferences.PreferenceStore
import sync.SyncPreferences
import sdk.auth.GsonHolder
import sdk.auth.SdkContext

internal class PushHandler(val applicationContext: Context, val context: SdkContext) {
    var deviceInfo: PushDeviceInfo? = null

    /**
     * The store is created on first access, so constructing a handler does not touch it.
     */
    private val preferenceStoreLazy = lazy { PreferenceStore.instance(applicationContext) }

    val preferenceStore: PreferenceStore by preferenceStoreLazy

    init {
        Logger2.logDebugMessage("device info: ${SyncPreferences.getString("KEY_PUSH_DEVICE_INFO")}")
        SyncPreferences.getString("KEY_PUSH_DEVICE_INFO")?.let {
            deviceInfo = GsonHolder.gson.fromJson(it, PushDeviceInfo::class.java)
        }
    }
}
