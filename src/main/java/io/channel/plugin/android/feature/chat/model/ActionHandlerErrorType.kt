/*
 * Lists the error kinds an action handler can report. Only Exception carries data: the underlying
 * throwable.
 */
package io.channel.plugin.android.feature.chat.model

sealed interface ActionHandlerErrorType {
    object Unknown : ActionHandlerErrorType
    object NotSupportedVersion : ActionHandlerErrorType
    data class Exception(val throwable: Throwable) : ActionHandlerErrorType
}
