// Stand-in for the Naver login SDK's token response (the Naver oauth SDK isn't served): the fields
// of the token endpoint's JSON answer.
package com.navercorp.nid.oauth.data

import com.google.gson.annotations.SerializedName

data class NidOAuthResponse(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("token_type") val tokenType: String? = null,
    @SerializedName("expires_in") val expiresIn: Long = 0,
    @SerializedName("error") val error: String? = null,
    @SerializedName("error_description") val errorDescription: String? = null,
)
