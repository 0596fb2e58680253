package app.core

import android.app.Activity
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View

import com.google.android.material.datepicker.l_2
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.HostMessageTextView
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsHostMessageHolder
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView

import io.channel.plugin.android.feature.chat.command.input.CommandChipView
import io.channel.plugin.android.feature.chat.view.ExpandableTextBannerView
import io.channel.plugin.android.feature.chat.view.ManagerProfileBottomSheet
import io.channel.plugin.android.feature.chat.view.TranslationView
import io.channel.plugin.android.feature.chat.view.footer.ChatInputRetryView
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.feature.lounge.screens.chats.viewholder.ChatsViewHolder
import io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.AppMessengerBottomSheetDialog
import io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.IntegrationAppButton
import io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationCardsView
import io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationRootView
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView
import io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView
import io.channel.plugin.android.view.bottomsheet.operation.ChOperationTimesBottomSheet
import io.channel.plugin.android.view.error.ChannelErrorView
import io.channel.plugin.android.view.form.ChCheckBox
import io.channel.plugin.android.view.form.ChRadioButton
import io.channel.plugin.android.view.form.ChTextField

/**
 * One listener class serves many click targets; kind picks the handler and target must be the type
 * that branch casts to, or onClick throws ClassCastException.
 */
class ClickHandler(val kind: Int, val target: Any) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = this.target as Activity
                // Logs under the "appdev" tag before opening the ChannelIO messenger on the target
                // activity.
                Log.d("appdev", "click channeltalk")
                ChannelIO.showMessenger(activity)
            }
            1 -> ChatsViewHolder.b(this.target as ChatsViewHolder, view)
            2 -> AppMessengerBottomSheetDialog.f(this.target as AppMessengerBottomSheetDialog, view)
            3 -> IntegrationAppButton.a(this.target as IntegrationAppButton, view)
            4 -> SettingsHeaderView.f(this.target as SettingsHeaderView, view)
            5 -> ChannelErrorView.a(this.target as ChannelErrorView, view)
            6 -> {
                // Clears the field's text and then calls q; when the delegate has no edit text,
                // the click does nothing.
                val delegate = this.target as W4.d_2
                val editText = delegate.i
                if (editText != null) {
                    val text = editText.text
                    text?.clear()
                    delegate.q()
                }
            }
            // Kind 7 hands the whole click to u on the W4.k_2 target.
            7 -> (this.target as W4.k_2).u()
            8 -> {
                val delegate = this.target as W4.w_2
                val textView = delegate.f
                if (textView != null) {
                    // The cursor position is read before swapping the transformation method so it
                    // can be put back afterwards.
                    val selectionEnd = textView.selectionEnd
                    val textView2 = delegate.f
                    // Toggles masking: a password-masked field is shown in plain text, and any
                    // other field is masked.
                    if (textView2 != null && textView2.transformationMethod is PasswordTransformationMethod) {
                        textView2.transformationMethod = null
                    } else {
                        textView.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, so the cursor is put back
                    // only for a valid position.
                    if (selectionEnd >= 0) {
                        textView.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            9 -> {
                (this.target as l_2).h()
                // This branch always ends by throwing NullPointerException after h returns.
                throw NullPointerException()
            }
            10 -> GlobalNavigation.f(this.target as GlobalNavigation, view)
            11 -> HostMessageTextView.k(this.target as HostMessageTextView, view)
            12 -> AbsHostMessageHolder.d(this.target as AbsHostMessageHolder, view)
            13 -> DownloadActivity.h(this.target as DownloadActivity, view)
            14 -> CommandChipView.l(this.target as CommandChipView, view)
            15 -> ExpandableTextBannerView.a(this.target as ExpandableTextBannerView, view)
            16 -> ManagerProfileBottomSheet.h(this.target as ManagerProfileBottomSheet, view)
            17 -> TranslationView.a(this.target as TranslationView, view)
            // The target here is an md.k_2 function object, not a ChatInputRetryView.
            18 -> ChatInputRetryView.a(this.target as md.k_2, view)
            19 -> LoungeActivity.j(this.target as LoungeActivity, view)
            20 -> UnreadNotificationCardsView.a(this.target as UnreadNotificationCardsView, view)
            21 -> UnreadNotificationRootView.a(this.target as UnreadNotificationRootView, view)
            // Kind 22 passes a ChToggleView target, not the SettingsScreenView itself.
            22 -> SettingsScreenView.k(this.target as ChToggleView, view)
            // Kind 23 passes the view first and a String target second, the opposite order to the
            // other handlers.
            23 -> SettingsScreenView.p(view, this.target as String)
            24 -> FullScreenPopupContentView.f(this.target as FullScreenPopupContentView, view)
            25 -> FullScreenPopupView.f(this.target as FullScreenPopupView, view)
            26 -> ChOperationTimesBottomSheet.f(this.target as ChOperationTimesBottomSheet, view)
            27 -> ChCheckBox.a(this.target as ChCheckBox, view)
            28 -> ChRadioButton.a(this.target as ChRadioButton, view)
            else -> ChTextField.a(this.target as ChTextField, view)
        }
    }
}
