/*
 * Supplies the item callback that the parameter overlay adapter uses to diff submitted lists.
 */
@file:JvmName("CommandParameterOverlayAdapterKt")

package io.channel.plugin.android.feature.chat.command.overlay.parameter

import androidx.recyclerview.widget.DiffUtil
import io.channel.plugin.android.model.api.ParamDefinition

internal val CommandParameterDiffUtil = object : DiffUtil.ItemCallback<ParamDefinition>() {

    // Identity is the id alone. An entry with the same id but changed fields is treated as the
    // same row and rebound in place.
    override fun areItemsTheSame(
        oldItem: ParamDefinition,
        newItem: ParamDefinition,
    ) = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: ParamDefinition,
        newItem: ParamDefinition,
    ) = oldItem == newItem
}
