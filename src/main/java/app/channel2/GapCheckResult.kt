/*
 * Carries the prev and next message lists with their has-more and continuity flags, plus the
 * upsert results, as one value.
 */
package app.channel2

import app.message.BaseMessage

data class GapCheckResult(
    val prevMessages: MutableList<BaseMessage>,
    val nextMessages: MutableList<BaseMessage>,
    val prevHasMore: Boolean,
    val nextHasMore: Boolean,
    val upsertResults: List<TaskItem>,
    val isPrevContinuous: Boolean,
    val isNextContinuous: Boolean
)
