/*
 * Keeps only items whose state is a transition into success, from either pending or failed, and
 * returns their values in list order.
 */
package app.sync2

import app.channel2.MessageTransition
import app.channel2.TaskItem

private val successStates = setOf(
    MessageTransition.PENDING_TO_SUCCEEDED,
    MessageTransition.FAILED_TO_SUCCEEDED
)

fun List<TaskItem>.filterSucceeded(): List<Any?> =
    filter { successStates.contains(it.state) }.map { it.value }
