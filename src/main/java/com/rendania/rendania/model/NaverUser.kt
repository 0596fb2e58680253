/*
 * Holds a signed-in user's profile and access token with its expiry; every property has a default,
 * so an empty instance can be filled in later.
 */
package com.rendania.rendania.model

data class NaverUser(
    val type: Int = 4,
    var id: String = "",
    var name: String? = "",
    var nickname: String? = "",
    var profileImageUrl: String? = "",
    var email: String = "",
    var accessToken: String = "",
    var expireAt: Long = 0
)
