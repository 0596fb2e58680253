package push

import sdk.auth.SdkContext

/**
 * The chat SDK's push side: the handler that registers tokens (tokenRegistrar) and the context
 * holding the logged-in user's session; the device info last registered is the handler's.
 */
internal class PushManager(val tokenRegistrar: PushHandler) {
    val sessionHolder: SdkContext
        get() = tokenRegistrar.context

    var pushDeviceInfo: PushDeviceInfo?
        get() = tokenRegistrar.deviceInfo
        set(value) {
            tokenRegistrar.deviceInfo = value
        }
}
