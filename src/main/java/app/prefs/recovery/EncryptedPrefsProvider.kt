package app.prefs.recovery

import R1.b_2
import android.content.SharedPreferences
import kotlin.jvm.internal.Lambda

class EncryptedPrefsProvider(arity: Int) : Lambda<SharedPreferences>(arity), Function0<SharedPreferences> {
	companion object {
		@JvmField
		val INSTANCE = EncryptedPrefsProvider(0)
	}

	/**
	 * Opens the encrypted preferences. On failure, every handler sees the exception before a
	 * single retry.
	 */
	override fun invoke(): SharedPreferences {
		val result = runCatching {
			b_2.a(
				BaseFileMessage.context(),
				"NaverOAuthLoginEncryptedPreferenceData",
				BaseFileMessage.masterKey()
			)
		}
		val exception = result.exceptionOrNull()
		if (exception != null) {
			// Every handler gets the failure before the single retry.
			BaseFileMessage.recoveryHandlers.forEach { handler ->
				handler.recover(BaseFileMessage.context(), exception)
			}
			// A second failure is thrown to the caller, and no further recovery is tried.
			return runCatching {
				b_2.a(
					BaseFileMessage.context(),
					"NaverOAuthLoginEncryptedPreferenceData",
					BaseFileMessage.masterKey()
				)
			}.getOrThrow()
		}
		return result.getOrThrow()
	}
}
