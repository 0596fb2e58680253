/*
 * Wraps the inflated search layout in a view that exposes the keyword field's text and forwards
 * each watched change to a listener that can be replaced. When the view is inflated from XML, its
 * ChSearchView styleable attributes set the field's hint key and the size of its leading icon. The
 * typed array is recycled even if reading an attribute throws.
 */
package com.dordavel.channel.plugin.android.view.text_field

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChPluginViewSearchBinding
import com.dordavel.channel.plugin.android.util.Utils

import io.channel.plugin.android.base.view.BaseView

internal class ChSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseView<ChPluginViewSearchBinding>(context, attrs, defStyleAttr) {

    /**
     * Defaults to a no-op, so any changes made before a listener is assigned are dropped.
     */
    var onTextChangeListener: (String) -> Unit = {}

    val text: String?
        get() = binding.chTextFieldViewSearchKeyword.text?.toString()

    init {
        binding.chTextFieldViewSearchKeyword.setWatchedTextChangedListener { s ->
            onTextChangeListener.invoke(s)
        }
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ChSearchView).apply {
                try {
                    binding.chTextFieldViewSearchKeyword.hintTextKey = getString(R.styleable.ChSearchView_ch_search_hintKey)
                    // Falls back to 20dp converted to pixels when the layout gives no icon size.
                    val iconSize = getDimensionPixelSize(
                        R.styleable.ChSearchView_ch_search_iconSize,
                        Utils.dpToPx(context, 20.0f).toInt()
                    )
                    // Resize the leading search icon to the configured size
                    binding.chTextFieldViewSearchKeyword.setCompoundDrawablesRelative(
                        binding.chTextFieldViewSearchKeyword.compoundDrawablesRelative[0]?.apply {
                            // If there is no start drawable, null is passed and the field shows no
                            // icon. The top, end and bottom slots are always cleared here.
                            this.mutate().setBounds(0, 0, iconSize, iconSize)
                        }, null, null, null
                    )
                } finally {
                    recycle()
                }
            }
        }
    }

    override fun initBinding(): ChPluginViewSearchBinding =
        ChPluginViewSearchBinding.inflate(LayoutInflater.from(context), this, true)
}
