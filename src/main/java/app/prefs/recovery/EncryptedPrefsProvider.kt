/*
 * Builds the encrypted SharedPreferences through a no-argument function with a shared INSTANCE. If
 * the first create call throws, every recovery handler in BaseFileMessage receives the exception,
 * then creation runs once more. A second failure is thrown to the caller.
 */
package app.prefs.recovery

import androidx.security.crypto.EncryptedSharedPreferences as b_2
import android.content.SharedPreferences
import kotlin.jvm.internal.Lambda

class EncryptedPrefsProvider(arity: Int) : Lambda<SharedPreferences>(arity), Function0<SharedPreferences> {
	companion object {
		@JvmField
		val INSTANCE = EncryptedPrefsProvider(0)
	}

	override fun invoke(): SharedPreferences {
		// Both attempts pass the same file name, master key and schemes, so the retry differs only
		// in whatever the handlers changed.
		val result = runCatching {
			b_2.create(
				BaseFileMessage.context(),
				"NaverOAuthLoginEncryptedPreferenceData",
				BaseFileMessage.masterKey(),
				b_2.PrefKeyEncryptionScheme.AES256_SIV,
				b_2.PrefValueEncryptionScheme.AES256_GCM
			)
		}
		val exception = result.exceptionOrNull()
		if (exception != null) {
			// Every handler gets the failure before the single retry.
			BaseFileMessage.recoveryHandlers.forEach { handler ->
				handler.recover(BaseFileMessage.context(), exception)
			}
			return runCatching {
				b_2.create(
					BaseFileMessage.context(),
					"NaverOAuthLoginEncryptedPreferenceData",
					BaseFileMessage.masterKey(),
					b_2.PrefKeyEncryptionScheme.AES256_SIV,
					b_2.PrefValueEncryptionScheme.AES256_GCM
				)
			}.getOrThrow()
		}
		// Reached only when the first attempt succeeded.
		return result.getOrThrow()
	}
}
