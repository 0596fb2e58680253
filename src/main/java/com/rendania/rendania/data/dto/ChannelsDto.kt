/*
 * Holds one page of channels; nextKey is read from the JSON field named token.
 */
package com.rendania.rendania.data.dto

import com.rendania.rendania.model.Channel

import com.google.gson.annotations.SerializedName as b_2

data class ChannelsDto(
    val totalCount: Int,
    @b_2("token")val nextKey: String?,
    val channelList: List<Channel>
)
