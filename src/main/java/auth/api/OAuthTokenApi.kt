/*
 * Declares two suspending Retrofit GET calls on the "token" path that send every value as a query
 * parameter and return the raw Response around NidOAuthResponse. requestToken sends a
 * refresh_token; requestTokenWithCode sends state and code instead. Both carry client id, secret,
 * grant type, OS, version and locale.
 */
package auth.api

import com.navercorp.nid.oauth.data.NidOAuthResponse

import retrofit2.Response as J_2

import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2

internal interface OAuthTokenApi {

    @f_2("token")
    suspend fun requestToken(
        @t_2("client_id") clientId: String,
        @t_2("client_secret") clientSecret: String,
        @t_2("grant_type") grantType: String,
        @t_2("refresh_token") refreshToken: String,
        @t_2("oauth_os") oauthOs: String,
        @t_2("version") version: String,
        @t_2("locale") locale: String
    ): J_2<NidOAuthResponse>

    @f_2("token")
    suspend fun requestTokenWithCode(
        @t_2("client_id") clientId: String,
        @t_2("client_secret") clientSecret: String,
        @t_2("grant_type") grantType: String,
        @t_2("state") state: String,
        @t_2("code") code: String,
        @t_2("oauth_os") oauthOs: String,
        @t_2("version") version: String,
        @t_2("locale") locale: String,
    ): J_2<NidOAuthResponse>

    companion object

}
