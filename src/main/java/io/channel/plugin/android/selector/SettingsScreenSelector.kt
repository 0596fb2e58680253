/*
 * Builds the settings screen states from the channel, user and language stores and passes them to
 * rx Action1 callbacks, each wrapped in a Binder. The header selector chooses a user-profile
 * header when follow-up is active and a channel header otherwise. The user selector maps the
 * user's language code to a display name from a list the caller supplies. Both skip the callback
 * while the user, and for the header also the channel, is null.
 */
package io.channel.plugin.android.selector

import rx.functions.Action1 as Callback

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder3

import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.UserStore

internal object SettingsScreenSelector {
    fun bindSettingsHeaderState(action1: Callback<SettingsHeaderView.State>): Binder {
        return Binder3(
            ChannelStore.get().channelState,
            UserStore.get().user,
            SettingsStore.get().language
        ).bind { channel, user, _ ->
            if (channel == null || user == null) return@bind

            // A missing qualified contact only counts for a follow-up channel in use: the mobile
            // number matters only with followUpTexting, the email only with followUpEmail.
            val state = if (channel.isFollowUpActive) {
                val needsMobileNumber = channel.followUpTexting && !user.isMobileNumberQualified
                val needsEmail = channel.followUpEmail && !user.isEmailQualified
                val askName = channel.followUpAskName
                val name = user.getProfileValue("name")?.toString()
                // takeIf drops the profile value when that follow-up channel is off, so the header
                // never carries a phone or email the channel does not collect.
                val phoneNumber = user.getProfileValue("mobileNumber").takeIf { channel.followUpTexting }?.toString()
                val emailAddress = user.getProfileValue("email").takeIf { channel.followUpEmail }?.toString()
                val alwaysShow = channel.followUpAskName
                // The fifth argument is true if anything must be asked; e.g. texting on with an
                // unqualified number gives true even when the email is qualified and the name is
                // not asked.
                SettingsHeaderView.State.User(
                    name,
                    user,
                    phoneNumber,
                    emailAddress,
                    needsMobileNumber || needsEmail || askName,
                    alwaysShow
                )
            } else {
                SettingsHeaderView.State.Channel(channel.name, channel, channel.homepageUrl)
            }

            action1.call(state)
        }
    }

    fun bindUserSettings(
        languages: List<Language>,
        action: Callback<SettingsScreenView.State>
    ): Binder {
        return Binder1(UserStore.get().user).bind {
            if (it == null) return@bind

            // No matching code leaves language null, so the state carries a null localized name
            // rather than failing.
            val language = languages.firstOrNull { language -> language.code == it.language }
            action.call(
                SettingsScreenView.State(
                    language?.localizedName,
                    it.unsubscribeTexting,
                    it.unsubscribeEmail,
                )
            )
        }
    }
}
