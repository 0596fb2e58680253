/*
 * Groups a chat id with a channel's name and URL as plain values.
 */
package com.rendania.rendania.model

data class UploadMetaData(val chatId: String, val channelName: String, val channelUrl: String)
