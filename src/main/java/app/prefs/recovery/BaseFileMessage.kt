package app.prefs.recovery

import android.content.Context
import androidx.security.crypto.MasterKey

/**
 * What the Naver login's encrypted preferences are opened with: the app context (set when the login
 * starts), the master key, and the handlers that recover from each kind of broken key or file.
 */
object BaseFileMessage {
    @JvmField
    var appContext: Context? = null

    @JvmField
    val recoveryHandlers = (0..4).map { KeystoreRecoveryHandler(it) }

    fun context(): Context = appContext ?: throw IllegalStateException("the login has no context yet")

    fun masterKey(): MasterKey = MasterKey.Builder(context()).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
}
