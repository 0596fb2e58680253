/*
 * Shows a profile's avatar, loaded from its URL through GlideManager. The view is labelled with
 * the profile's name for screen readers.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.manager.GlideManager
import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * A person's avatar image.
 */
internal class ChAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ChImageView(context, attrs, defStyleAttr) {
    fun set(profile: ProfileEntity) {
        contentDescription = profile.name
        // The channel icon shows until the image loads, and it stays if the load fails.
        GlideManager.with(context)
            .load(profile.avatarUrl)
            .placeholder(R.drawable.ch_icon_channel)
            .into(this)
    }
}
