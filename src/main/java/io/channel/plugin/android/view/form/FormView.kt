package io.channel.plugin.android.view.form

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.form.FormInputUtils
import io.channel.plugin.android.model.api.Form
import io.channel.plugin.android.view.base.ChTextView

/**
 * A message's form: a row per input, its label (else the profile field it fills) and the user's
 * value once submitted; with a fill-in action, a button that runs it while the form is not submitted.
 */
internal class FormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setItem(form: Form, onFillInClick: (() -> Unit)?) {
        removeAllViews()
        form.inputs.orEmpty().forEach { input ->
            val label = input.label ?: FormInputUtils.toBindingKeyName(input)
            addView(ChTextView(context).apply { text = "$label: ${input.value ?: "-"}" })
        }
        if (onFillInClick != null && form.submittedAt == null) {
            addView(ChTextView(context).apply {
                setTextKey("ch.form.submit")
                setOnClickListener { onFillInClick() }
            })
        }
    }
}
