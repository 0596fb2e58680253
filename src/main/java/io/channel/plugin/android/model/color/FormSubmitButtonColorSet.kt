/*
 * Pairs text and background ColorSpec values; data class equality compares both fields.
 */
package io.channel.plugin.android.model.color

data class FormSubmitButtonColorSet(
    val textColor: ColorSpec,
    val backColor: ColorSpec
)
