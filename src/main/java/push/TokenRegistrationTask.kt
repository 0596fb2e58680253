/*
 * Registers a push token for a user. It skips the request when token caching is on, no refresh is
 * forced and the token is already in the cached set for its type. Otherwise it sends a PushRequest
 * whose reply goes to a TokenCacheListener.
 */
package push

import model.PushResultStatus
import model.PushTokenType
import request.PushRequest
import java.util.concurrent.Callable

internal class TokenRegistrationTask(
    private val handler: PushHandler,
    private val forceRefresh: Boolean,
    private val type: PushTokenType,
    private val token: String,
    private val callback: ((PushResultStatus, Exception?) -> Unit)?,
    private val user: UserProfile
) : Callable<Unit> {
    /**
     * Both flags are fixed at false for every request this task sends.
     */
    private val forceUpdate = false
    private val isSilent = false

    override fun call() {
        val context = handler.context
        val tokenCacheEnabled =
            context.appInfo?.features()?.contains("sdk_device_token_cache") ?: false
        // A token already cached for this type needs no new registration
        if (tokenCacheEnabled && !forceRefresh) {
            val cachedTokens = handler.preferenceStore.sharedPreferences()
                .getStringSet(type.value, LinkedHashSet())
            if (cachedTokens?.toSet().orEmpty().contains(token)) {
                callback?.invoke(PushResultStatus.SUCCESS, null)
                return
            }
        }
        // The request and the listener get the same device info instance, so what is saved on
        // success is exactly what was sent.
        val pushDeviceInfo = PushDeviceInfo()
        val request = PushRequest(type, token, forceRefresh, forceUpdate, pushDeviceInfo, isSilent, user.userId)
        context.requestQueue.send(
            request,
            TokenCacheListener(handler, pushDeviceInfo, token, type, forceRefresh, callback)
        )
    }
}
