// Stand-in for the Naver login SDK's settings (NidOAuthPreferencesManager; the Naver oauth SDK isn't served):
// the client the SDK is set up with (ChannelTasks.initialize) and the login's token and error state, in its preferences.
package oauthconfig

import securestorage.PreferenceStore

object OAuthPreferences {
    /** The client's id, secret and name, kept for the process: the app sets the SDK up at its start, when a host
     * without the device's keystore (Robolectric) can't open the encrypted preferences yet. */
    @JvmField
    var client: Triple<String, String, String>? = null

    @JvmStatic
    fun clientId(): String? = client?.first

    @JvmStatic
    fun clientSecret(): String? = client?.second

    @JvmStatic
    fun expiresAt(): Long = PreferenceStore.get("EXPIRES_AT")?.toLongOrNull() ?: 0L

    @JvmStatic
    fun refreshToken(): String? = PreferenceStore.get("REFRESH_TOKEN")

    @JvmStatic
    fun lastErrorCode(code: Int) = PreferenceStore.set("LAST_ERROR_CODE", code.toString())

    @JvmStatic
    fun lastErrorDesc(description: String) = PreferenceStore.set("LAST_ERROR_DESC", description)
}
