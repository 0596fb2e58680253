/*
 * Describes who sent a pushed message, with JSON keys mapped by annotations.
 */
package com.rendania.rendania.model

import com.google.gson.annotations.SerializedName as b_2

data class Sender(
    @b_2("require_auth_for_profile_image")
    val requireAuthForProfileImage: String,
    @b_2("profile_url")
    val profileUrl: String,
    val name: String,
    val id: String
)
