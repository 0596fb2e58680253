package com.rendania.rendania.data.dto

import com.rendania.rendania.model.Channel

import w6.b_2

data class ChannelsDto(
    val totalCount: Int,
    @b_2("token")val nextKey: String?,
    val channelList: List<Channel>
)
