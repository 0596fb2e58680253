/*
 * Maps each action handler error type to the text shown to the user.
 */
@file:JvmName("ActionHandlerErrorTypeKt")

package io.channel.plugin.android.feature.chat.model

import io.channel.plugin.android.model.text.TextSpec

internal fun ActionHandlerErrorType.toTextSpec(): TextSpec {
    // The when is exhaustive over the sealed interface. Adding a new subtype stops compilation
    // until a branch is added here.
    return when (this@toTextSpec) {
        is ActionHandlerErrorType.Exception -> {
            // Shows the throwable's own message as literal text instead of a translation key.
            TextSpec.Plain(throwable.message)
        }

        is ActionHandlerErrorType.NotSupportedVersion -> {
            TextSpec.Translate("ch.error.not_supported.title")
        }

        is ActionHandlerErrorType.Unknown -> {
            TextSpec.Translate("ch.command.action.toast.temporary_error")
        }
    }
}
