package push

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * The push side's state shared across the chat SDK: whether the device's push token still waits to
 * be registered ([tokenStatus], looked at once connected; null: nothing waits) and the pushes already
 * acknowledged ([ackedCache], emptied on logout).
 */
object SendbirdPushHelper {
    val tokenStatus = AtomicReference<PushTokenStatus?>(null)
    val ackedCache = AckedPushCache()
}

/** What a push token's registration waits for. */
enum class PushTokenStatus {
    /** Asked for while no session was open: the token is registered once connected. */
    NeedToRegisterPushToken,
}

/** The ids of the pushes already acknowledged, so a push delivered twice is acknowledged once. */
class AckedPushCache {
    private val ids: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Forgets them (the set lives in memory only, so [stored] asks for nothing more). */
    fun clear(stored: Boolean) {
        ids.clear()
    }
}
