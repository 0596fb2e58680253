/*
 * Reacts to a failure while opening the encrypted preferences. It matches the error's text against
 * a class name picked by type, then resets what is stored. Depending on type, it deletes the
 * AndroidX master key alias from the Android keystore, clears the plain preferences file, or calls
 * m_2.r on API 24 and later. recover returns true only when it acted.
 */
package app.prefs.recovery

import android.content.Context
import android.os.Build
import b1.m_2
import java.security.KeyStore

class KeystoreRecoveryHandler(
	val type: Int
) {
	/**
	 * Once the entry under the file name is true, recover skips every branch and returns false;
	 * nothing here resets it.
	 */
	val state = mutableMapOf<String?, Any>()

	// Each type reacts to one kind of failure, and only once per instance.
	fun recover(
		context: Context,
		error: Throwable
	): Boolean {
		var handled = false
		when (type) {
			0 -> {
				// Matching uses toString, so it sees the throwable's class name and message but
				// not its cause chain.
				if (state["NaverOAuthLoginEncryptedPreferenceData"] != true && error.toString().contains("AEADBadTagException")) {
					handled = true
					// The flag is set before cleanup, so a throw during cleanup still leaves this
					// instance spent.
					state["NaverOAuthLoginEncryptedPreferenceData"] = true
					// Below API 24 (N), the file is cleared through the ordinary SharedPreferences
					// editor.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						m_2.r(context)
					} else {
						context.getSharedPreferences("NaverOAuthLoginEncryptedPreferenceData", Context.MODE_PRIVATE).edit()
							.clear().apply()
					}
				}
			}

			1 -> {
				if (state["NaverOAuthLoginEncryptedPreferenceData"] != true && error.toString().contains("GeneralSecurityException")) {
					handled = true
					state["NaverOAuthLoginEncryptedPreferenceData"] = true
					val keyStore = KeyStore.getInstance("AndroidKeyStore")
					// load(null) must run before the AndroidKeyStore can be edited.
					keyStore.load(null)
					// Removing the alias means the old key is no longer there for the next create
					// attempt.
					keyStore.deleteEntry("_androidx_security_master_key_")
					context.getSharedPreferences("NaverOAuthLoginEncryptedPreferenceData", Context.MODE_PRIVATE).edit()
						.clear().apply()
				}
			}

			2 -> {
				if (state["NaverOAuthLoginEncryptedPreferenceData"] != true && error.toString()
						.contains("InvalidProtocolBufferException")
				) {
					handled = true
					state["NaverOAuthLoginEncryptedPreferenceData"] = true
					// A protobuf parse failure only clears the file; the keystore entry is kept.
					context.getSharedPreferences("NaverOAuthLoginEncryptedPreferenceData", Context.MODE_PRIVATE).edit()
						.clear().apply()
				}
			}

			3 -> {
				if (state["NaverOAuthLoginEncryptedPreferenceData"] != true && (error.toString()
						.contains("InvalidKeyException") || error.toString()
						.contains("KeyNotYetValidException"))
				) {
					handled = true
					state["NaverOAuthLoginEncryptedPreferenceData"] = true
					val keyStore = KeyStore.getInstance("AndroidKeyStore")
					keyStore.load(null)
					keyStore.deleteEntry("_androidx_security_master_key_")
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						m_2.r(context)
					} else {
						context.getSharedPreferences("NaverOAuthLoginEncryptedPreferenceData", Context.MODE_PRIVATE).edit()
							.clear().apply()
					}
				}
			}

			else -> {
				// Covers every type other than 0 to 3, so type 7 behaves like type 4.
				if (state["NaverOAuthLoginEncryptedPreferenceData"] != true && error.toString().contains("KeyStoreException")) {
					handled = true
					state["NaverOAuthLoginEncryptedPreferenceData"] = true
					val keyStore = KeyStore.getInstance("AndroidKeyStore")
					keyStore.load(null)
					keyStore.deleteEntry("_androidx_security_master_key_")
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						m_2.r(context)
					} else {
						context.getSharedPreferences("NaverOAuthLoginEncryptedPreferenceData", Context.MODE_PRIVATE).edit()
							.clear().apply()
					}
				}
			}
		}
		// False when the text did not match or this instance had already acted.
		return handled
	}
}
