/*
 * A plain container view that only inflates its binding layout into itself, with no attributes,
 * state or behavior of its own.
 */
package io.channel.plugin.android.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.databinding.ChLayoutFloatingButtonBinding

import io.channel.plugin.android.base.view.BaseView

internal class ChFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseView<ChLayoutFloatingButtonBinding>(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated layout to this view as its parent.
     */
    override fun initBinding(): ChLayoutFloatingButtonBinding {
        return ChLayoutFloatingButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }
}
