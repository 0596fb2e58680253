/*
 * Holds a channel's operating-hours settings as Gson reads them from the JSON keys named in each
 * SerializedName, and exposes them as an Entity keyed by id. When the class is built in Kotlin,
 * optional fields fall back to empty strings, false or null. One derived property turns the
 * reply-blocking flag and its time string into a duration.
 */
package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName

import com.dordavel.channel.plugin.android.model.rest.TimeRange
import com.dordavel.channel.plugin.android.util.DurationUtils

import io.channel.plugin.android.model.entity.Entity

data class ChannelOperation(
    @SerializedName("id")
    override val id: String,
    @SerializedName("channelId")
    val channelId: String?,
    @SerializedName("defaultOperation")
    val defaultOperation: Boolean,
    @SerializedName("timeZone")
    val timeZone: String,
    @SerializedName("holidays")
    val holidays: List<Holiday>?,
    @SerializedName("todayHoliday")
    val todayHoliday: Boolean?,
    @SerializedName("expectedResponseDelay")
    val expectedResponseDelay: String = "",
    @SerializedName("inOperation")
    val inOperation: Boolean = false,
    @SerializedName("operationTimeScheduling")
    val operationTimeScheduling: Boolean = false,
    @SerializedName("operationTimeRanges")
    val operationTimeRanges: List<TimeRange>? = null,
    @SerializedName("awayOption")
    val awayOption: String = "",
    @SerializedName("blockReplyingAfterClosed")
    val blockReplyingAfterClosed: Boolean = false,
    @SerializedName("blockReplyingAfterClosedTime")
    val blockReplyingAfterClosedTime: String? = null,
    @SerializedName("nextOperatingAt")
    val nextOperatingAt: Long? = null,
    @SerializedName("teamIds")
    val teamIds: List<String>? = null,
) : Entity {

    // Null when replying is not blocked or the duration cannot be parsed.
    val blockReplyingAfterClosedTimeDuration: Long?
        get() = runCatching {
            // The value is recomputed on every read and never cached. When blocking is off, the
            // time string is ignored and null is passed to parse. Any exception from parse is
            // caught and becomes null instead of reaching the caller.
            DurationUtils.parse(if (blockReplyingAfterClosed) blockReplyingAfterClosedTime else null)
        }.getOrNull()
}
