package com.dordavel.channel.plugin.android.view.toggle

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

/**
 * A switch that tells its listener whether a change came from the user (isChanged) or from code.
 */
class ChToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Switch(context, attrs) {
    private var fromUser = true
    private var valueListener: ((ChToggleView, Boolean, Boolean) -> Unit)? = null

    init {
        super.setOnCheckedChangeListener { _, checked -> valueListener?.invoke(this, checked, fromUser) }
    }

    fun setChecked(checked: Boolean, notify: Boolean) {
        fromUser = notify
        isChecked = checked
        fromUser = true
    }

    fun setOnCheckedValueChangedListener(listener: (ChToggleView, Boolean, Boolean) -> Unit) {
        valueListener = listener
    }
}
