package com.rendania.rendania.data.dto

import w6.b_2

data class SendbirdTokenDto (
    val token: String,
    @b_2("expires_at")
    val expiresAt: Long
)
