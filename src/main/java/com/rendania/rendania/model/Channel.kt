/*
 * Describes a chat channel along with its estimate and partner details.
 */
package com.rendania.rendania.model

/**
 * Every parameter has a default, so Channel() builds an empty channel; only createDate,
 * unreadCount and lastMessage can change afterwards.
 */
data class Channel(
    val channelName:String = "",
    val channelUrl:String = "",
    val channelType:Int = 0,
    val userName:String = "",
    var createDate:String = "",
    var unreadCount:Int = 0,
    var lastMessage:String = "",
    val estimateInfo: EstimateInfo = EstimateInfo(),
    val partnerInfo: PartnerInfo = PartnerInfo()
)
