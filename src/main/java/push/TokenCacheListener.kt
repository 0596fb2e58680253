/*
 * Handles the server reply to a push token registration and reports the outcome to the caller's
 * callback on both success and error. On success it records the device info in the handler and
 * saves the token and device info as JSON in SyncPreferences. When the app reports the
 * sdk_device_token_cache feature, it also adds the token to a per-type cached set in the handler's
 * PreferenceStore.
 */
package push

import app.units.ApiResponse
import app.units.ErrorResponse
import app.units.SuccessResponse
import com.google.gson.JsonObject
import model.PushResultStatus
import model.PushTokenType
import sync.SyncPreferences
import sdk.auth.GsonHolder
import socket.Cancellable
import util.JsonUtils

internal class TokenCacheListener(
    private val handler: PushHandler,
    private val pushDeviceInfo: PushDeviceInfo,
    private val token: String,
    private val type: PushTokenType,
    private val forceRefresh: Boolean,
    private val callback: ((PushResultStatus, Exception?) -> Unit)?
) : Cancellable {
    override fun onResponse(response: ApiResponse) {
        when(response) {
            is SuccessResponse -> {
                // The handler keeps this in memory so it matches what is persisted below, since
                // the handler reads preferences only at construction.
                handler.deviceInfo = pushDeviceInfo
                // Store push info
                SyncPreferences.putString("KEY_PUSH_DATA", GsonHolder.gson.toJson(
                    PushData(
                        token,
                        type.value
                    )
                ))
                SyncPreferences.putString("KEY_PUSH_DEVICE_INFO", GsonHolder.gson.toJson(pushDeviceInfo))

                // Store cached push info
                if (handler.context.appInfo?.features()?.contains("sdk_device_token_cache") ?: false) {
                    // A forced refresh saves the server's last deletion time if the reply has one,
                    // and then calls clear() before the token is added.
                    if (forceRefresh) {
                        val tokenLastDeletedAt = JsonUtils.getNumber(
                            response.value as JsonObject,
                            "device_token_last_deleted_at"
                        )
                        if (tokenLastDeletedAt != null) {
                            handler.preferenceStore.sharedPreferences()
                                .edit()
                                .putLong("device_token_last_deleted_at", tokenLastDeletedAt.toLong())
                                .apply()
                        }
                        handler.preferenceStore.clear()
                    }
                    val store = handler.preferenceStore
                    val newTokens = listOf(token)
                    // Add the token to the cached set stored under its type
                    synchronized(store) {
                        val editor = store.sharedPreferences().edit()
                        val key = type.value
                        val cachedTokens = store.sharedPreferences().getStringSet(type.value, LinkedHashSet())
                        // A new set is built instead of editing the returned one. For example,
                        // cached {"a"} plus "b" stores {"a","b"}, and adding "a" again leaves the
                        // set unchanged.
                        editor.putStringSet(key, cachedTokens?.toSet().orEmpty() + newTokens).apply()
                    }
                }
                callback?.invoke(PushResultStatus.SUCCESS, null)
            }
            is ErrorResponse -> {
                callback?.invoke(PushResultStatus.ERROR, response.exception)
            }
        }
    }
}
