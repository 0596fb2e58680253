/*
 * Carries user profile fields, all strings; only profile_image is renamed, other properties bind
 * to identically named JSON keys.
 */
package com.rendania.rendania.data.dto

import com.google.gson.annotations.SerializedName as b_2

data class NaverUserDto(
    val id: String,
    val nickname: String,
    val name: String,
    val email: String,
    val gender: String,
    val age: String,
    val birthDay: String,
    @b_2("profile_image")
    val profileImage: String,
    val birthYear: String,
    val mobile: String,
)
