/*
 * Draws a two-line header from one of two states. A user shows the name above the phone and email,
 * and a channel shows the name above its homepage. setState fills both lines and hides the second
 * when it ends up empty. The states' other fields are carried but not drawn here.
 */
package io.channel.plugin.android.feature.lounge.screens.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.model.rest.User as UserModel
import io.channel.plugin.android.model.api.Channel as ChannelModel

/**
 * The settings tab's header: the user's profile when the channel follows up, else the channel.
 */
internal class SettingsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * Exactly one of these two kinds reaches setState, and the when in setState covers both.
     */
    sealed interface State {
        data class User(
            val name: String?,
            val user: UserModel,
            val phoneNumber: String?,
            val email: String?,
            val needsInput: Boolean,
            val alwaysShow: Boolean,
        ) : State

        data class Channel(val name: String, val channel: ChannelModel, val homepageUrl: String?) : State
    }

    private val title = TextView(context)
    private val subtitle = TextView(context)

    init {
        orientation = VERTICAL
        addView(title)
        addView(subtitle)
    }

    fun setState(state: State) {
        when (state) {
            is State.User -> {
                title.text = state.name
                // Joins only the values present: phone and email give "phone · email", email alone
                // gives just the email, and neither gives an empty line.
                subtitle.text = listOfNotNull(state.phoneNumber, state.email).joinToString(" · ")
            }
            is State.Channel -> {
                title.text = state.name
                subtitle.text = state.homepageUrl
            }
        }
        // A null or empty second line is hidden, so the title stands alone.
        subtitle.visibility = if (subtitle.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
