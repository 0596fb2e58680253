package com.dordavel.channel.plugin.android.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder over a plain item view.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
