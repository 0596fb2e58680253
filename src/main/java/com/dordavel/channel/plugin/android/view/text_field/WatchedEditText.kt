/*
 * An edit text whose hint is set by key, translated when the key is assigned, and which hands its
 * whole text to a listener after each edit.
 */
package com.dordavel.channel.plugin.android.view.text_field

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.view.base.ChEditText

/**
 * A text field whose hint is a "ch.*" translation key and that reports each change of its text.
 */
internal class WatchedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ChEditText(context, attrs) {
    var hintTextKey: String? = null
        set(value) {
            field = value
            // A null key clears the hint.
            hint = value?.translate(context)
        }

    /**
     * Null text reads as an empty string, so callers never get null.
     */
    fun getString(): String = text?.toString().orEmpty()

    fun isEmpty(): Boolean = text.isNullOrEmpty()

    fun setWatchedTextChangedListener(listener: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Only afterTextChanged reports, with the full new text rather than the changed
                // range; each call adds another watcher.
                listener(s?.toString().orEmpty())
            }
        })
    }
}
