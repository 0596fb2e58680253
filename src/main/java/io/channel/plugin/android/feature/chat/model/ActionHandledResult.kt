/*
 * Models the outcome of handling an action. Success opens either a WAM, with its app id, WAM id
 * and request body, or a web URL. Fail carries an error type, and Close names the WAM to close.
 */
package io.channel.plugin.android.feature.chat.model

sealed interface ActionHandledResult {
    sealed interface Success: ActionHandledResult {
        data class Wam(
            val appId: String,
            val wamId: String,
            val wamDataRequestBody: WamDataRequestBody,
        ): Success

        data class Web(val url: String): Success
    }

    sealed interface Fail: ActionHandledResult {
        /**
         * Error is a plain class, not a data class. Two instances are equal only when they are the
         * same object.
         */
        class Error(val type: ActionHandlerErrorType): Fail
    }

    data class Close(val wamId: String): ActionHandledResult
}
