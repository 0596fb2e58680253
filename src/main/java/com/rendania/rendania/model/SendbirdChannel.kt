/*
 * The aliased SerializedName annotation maps the JSON keys custom_type and channel_url onto
 * camelCase fields.
 */
package com.rendania.rendania.model

import com.google.gson.annotations.SerializedName as b_2

data class SendbirdChannel(
    @b_2("custom_type")
    val customType: String,
    @b_2("name")
    val name: String,
    @b_2("channel_url")
    val channelUrl: String
)
