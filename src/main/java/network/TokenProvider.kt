package network

import app.prefs.AppPreferences

/** The Naver access token that the bearer interceptor signs with: the one the preferences keep. */
class TokenProvider(private val preferences: AppPreferences) {
    val token: String
        get() = preferences.naverAccessToken
}
