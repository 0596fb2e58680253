/*
 * Holds an issued chat token and its expiry, read from expires_at as a Long.
 */
package com.rendania.rendania.data.dto

import com.google.gson.annotations.SerializedName as b_2

data class SendbirdTokenDto (
    val token: String,
    @b_2("expires_at")
    val expiresAt: Long
)
