package network

import app.prefs.AppPreferences

/** The Naver login's access token, as the app keeps it (AppPreferences.naverAccessToken). */
class TokenProvider(private val storage: AppPreferences) {
    fun token(): String = storage.naverAccessToken
}
