/*
 * Holds one row of operating hours as preformatted day and time-range texts.
 */
package io.channel.plugin.android.view.bottomsheet.operation

internal data class OperationTime(
    val dayOfWeeks: String,
    val timeRange: String,
)
