// Stand-in for the Naver login SDK's settings (NidOAuthPreferencesManager; the Naver oauth SDK isn't served):
// the client id and secret the SDK is set up with and the login's token and error state, in its preferences.
package oauthconfig

import securestorage.PreferenceStore

object OAuthPreferences {
    @JvmStatic
    fun clientId(): String? = PreferenceStore.get("CLIENT_ID")

    @JvmStatic
    fun clientSecret(): String? = PreferenceStore.get("CLIENT_SECRET")

    @JvmStatic
    fun expiresAt(): Long = PreferenceStore.get("EXPIRES_AT")?.toLongOrNull() ?: 0L

    @JvmStatic
    fun refreshToken(): String? = PreferenceStore.get("REFRESH_TOKEN")

    @JvmStatic
    fun lastErrorCode(code: Int) = PreferenceStore.set("LAST_ERROR_CODE", code.toString())

    @JvmStatic
    fun lastErrorDesc(description: String) = PreferenceStore.set("LAST_ERROR_DESC", description)
}
