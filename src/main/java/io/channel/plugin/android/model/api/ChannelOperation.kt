package io.channel.plugin.android.model.api

import json.JsonField

import com.dordavel.channel.plugin.android.model.rest.TimeRange
import com.dordavel.channel.plugin.android.util.DurationUtils

import io.channel.plugin.android.model.entity.Entity

/**
 * Deserialized via JsonField names; fields with defaults fall back to them when absent from the
 * payload, so an empty awayOption or false inOperation may mean "not sent".
 */
internal data class ChannelOperation(
    @JsonField("id")
    override val id: String,
    @JsonField("channelId")
    val channelId: String?,
    @JsonField("defaultOperation")
    val defaultOperation: Boolean,
    @JsonField("timeZone")
    val timeZone: String,
    @JsonField("holidays")
    val holidays: List<Holiday>?,
    @JsonField("todayHoliday")
    val todayHoliday: Boolean?,
    @JsonField("expectedResponseDelay")
    val expectedResponseDelay: String = "",
    @JsonField("inOperation")
    val inOperation: Boolean = false,
    @JsonField("operationTimeScheduling")
    val operationTimeScheduling: Boolean = false,
    @JsonField("operationTimeRanges")
    val operationTimeRanges: List<TimeRange>? = null,
    @JsonField("awayOption")
    val awayOption: String = "",
    @JsonField("blockReplyingAfterClosed")
    val blockReplyingAfterClosed: Boolean = false,
    @JsonField("blockReplyingAfterClosedTime")
    val blockReplyingAfterClosedTime: String? = null,
    @JsonField("nextOperatingAt")
    val nextOperatingAt: Long? = null,
    @JsonField("teamIds")
    val teamIds: List<String>? = null,
) : Entity {

    // Null when replying is not blocked or the duration cannot be parsed.
    val blockReplyingAfterClosedTimeDuration: Long?
        get() = runCatching {
            // The time string is only passed when blocking is on, so a stale
            // blockReplyingAfterClosedTime is ignored once the flag is false; any parse exception
            // becomes null rather than propagating.
            DurationUtils.parse(if (blockReplyingAfterClosed) blockReplyingAfterClosedTime else null)
        }.getOrNull()
}
