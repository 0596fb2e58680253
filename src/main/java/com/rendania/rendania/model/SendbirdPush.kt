/*
 * Holds a Sendbird push payload read with Gson, with the channel, sender, recipient and session
 * key nested as their own types.
 */
package com.rendania.rendania.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each annotated field is filled from the JSON key in quotes. The unannotated fields (channel,
 * message, type, sender, recipient, sessionKey, category, channelType) use their property names as
 * keys.
 */
data class SendbirdPush(
    @b_2("push_tracking_id")
    val pushTrackingId: String,
    @b_2("sqs_ts")
    val sqsTs: String,
    @b_2("custom_type")
    val customType: String,
    val channel: SendbirdChannel,
    @b_2("createdAt")
    val createdAt: Long,
    @b_2("message_id")
    val messageId: Long,
    val message: String,
    val type: String,
    @b_2("unread_message_count")
    val unreadMessageCount: Int,
    @b_2("push_title")
    val pushTitle: String,
    @b_2("audience_type")
    val audienceType: String,
    val sender: Sender,
    @b_2("push_sound")
    val pushSound: String,
    val recipient: Recipient,
    val sessionKey: SessionKey,
    @b_2("notification_action")
    val notificationAction: String,
    val category: String,
    val channelType: String,
    @b_2("app_id")
    val appId: String
)
