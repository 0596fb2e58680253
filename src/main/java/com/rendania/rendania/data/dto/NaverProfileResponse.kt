/*
 * Wraps a profile reply; JSON fields resultcode and response map to resultCode and naverUserDto.
 */
package com.rendania.rendania.data.dto

import com.google.gson.annotations.SerializedName as b_2

data class NaverProfileResponse(
    @b_2("resultcode")
    val resultCode: String,
    val message: String,
    @b_2("response")
    val naverUserDto: NaverUserDto,
)
