/*
 * Builds the lounge's settings tab and keeps it in step with SettingsScreenPresenter.
 * onInitialized sets up the navigation bar, the loading box, the header binding and the controls,
 * then starts the presenter. The presenter calls back into onStateChanged with loading, idle or
 * error states. The translation and sound toggles write straight to SettingsStore and
 * PrefSupervisor. The texting and email toggles map to the user's unsubscribe fields through
 * UserAction, and a confirmation dialog comes before a field is set to true.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton

import com.dordavel.channel.plugin.android.R as AppResources
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChViewSettingsScreenBinding
import com.dordavel.channel.plugin.android.global.PrefSupervisor
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView

import io.channel.plugin.android.extension.applyRootWindowSystemBarPadding
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView
import io.channel.plugin.android.feature.lounge.screens.settings.view.loader.SettingsScreenLoadingView
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.selector.SettingsScreenSelector
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.LoadState

internal class SettingsScreenView constructor(
    context: Context,
    private val loungeActivityDelegate: LoungeActivityDelegate
) : TabScreenView<ChViewSettingsScreenBinding>(context), SettingsScreenContract.View {

    /**
     * The presenter delivers this inside IdleState. The subscribe flags are shown as they are, so
     * a checked toggle means the user is unsubscribed.
     */
    data class State(
        val languageName: String?,
        val unsubscribeTexting: Boolean,
        val unsubscribeEmail: Boolean
    )

    /**
     * Created on first use, which is the init call in onInitialized or a later error refresh.
     */
    override val presenter: SettingsScreenContract.Presenter by lazy {
        SettingsScreenPresenter(this)
    }

    override fun onInitialized() {
        addView(binding.root)

        binding.chGnbSettings.let { gnb ->
            gnb.setTitleKey("ch.tab_title.setting")
            gnb.addButton(GlobalNavigation.Button.EXIT)
            gnb.setButtonClickListener(loungeActivityDelegate)
        }

        // Without a channel state the method stops here. Only the navigation bar is set up, and
        // the loading box, presenter start, header binding, listeners and version text are all
        // skipped.
        val channel = ChannelStore.get().channelState.get() ?: return
        binding.chLoadingBoxSettings.also { loadingBox ->
            loadingBox.setOnErrorRefreshClickListener {
                // A retry reuses the channel id captured above and does not read the store again.
                presenter.init(channel.id)
            }
            loadingBox.setProgressView(
                SettingsScreenLoadingView(context).apply {
                    setOnGlobalNavigationButtonClickListener(loungeActivityDelegate)
                }
            )
        }

        presenter.init(channel.id)

        // Bound once here, apart from the presenter, so an error refresh does not bind the header
        // again.
        SettingsScreenSelector.bindSettingsHeaderState(
            ::handleHeaderState,
        ).bind(
            this, BindAction.BIND_SETTINGS_PROFILE
        )

        binding.chOptionSettingsLanguage.setOnClickListener(::onLanguageClick)
        binding.chSwitchSettingsTranslation.also { smt ->
            smt.setChecked(SettingsStore.get().showTranslation.get())
            smt.setOnCheckedChangeListener(::onTranslationChanged)
        }
        binding.chSwitchSettingsSoundVibrate.also { smt ->
            smt.setChecked(SettingsStore.get().raiseSoundVibrate.get())
            smt.setOnCheckedChangeListener(::onSoundVibrateChanged)
        }

        binding.chSwitchSettingsTextingSubscribe.setOnCheckedValueChangedListener(::onTextingSubscribeChanged)
        binding.chSwitchSettingsEmailSubscribe.setOnCheckedValueChangedListener(::onEmailSubscribeChanged)
        binding.chButtonSettingsErrorClose.setOnClickListener { onCloseClick() }
        binding.chButtonSettingsErrorClose.applyRootWindowSystemBarPadding(true, false)
        // Produces text such as v12.11.0.
        binding.chTextSettingsVersion.text = String.format("v%s", "12.11.0")
    }

    private fun onLanguageClick(view: View) {
        IntentUtils.setNextActivity(context, LanguageSelectorActivity::class.java).startActivity()
    }

    /**
     * Acts only when isChanged is true, while onStateChanged sets these toggles with false as the
     * second argument. For example, checking the toggle opens the dialog, and only Yes stores
     * unsubscribeEmail as true. Unchecking stores false at once with no prompt.
     */
    private fun onEmailSubscribeChanged(toggle: ChToggleView, checked: Boolean, isChanged: Boolean) {
        if (isChanged) {
            if (checked) {
                val message = ResUtils.getString("ch.settings.subscribe.email.description")
                showUnsubscribeAlertDialog(toggle, "unsubscribeEmail", message)
            } else {
                UserAction.updateField("unsubscribeEmail", false)
            }
        }
    }

    /**
     * Follows the same flow as the email toggle, but uses the unsubscribeTexting field and the
     * mobile description text.
     */
    private fun onTextingSubscribeChanged(toggle: ChToggleView, checked: Boolean, isChanged: Boolean) {
        if (isChanged) {
            if (checked) {
                val message = ResUtils.getString("ch.settings.subscribe.mobile.description")
                showUnsubscribeAlertDialog(toggle, "unsubscribeTexting", message)
            } else {
                UserAction.updateField("unsubscribeTexting", false)
            }
        }
    }

    // Asks to confirm unsubscribing; declining turns the toggle back off without notifying.
    private fun showUnsubscribeAlertDialog(view: ChToggleView, key: String, message: String) {
        // Back press and outside touch are turned off, so the user has to pick No or Yes.
        // Otherwise the toggle could stay checked without the field being updated.
        ChannelDialog(context)
            .setTitle(ResUtils.getString("ch.settings.subscribe.modal"))
            .setDescription(message)
            .addButton(
                ResUtils.getString("ch.common.no"),
                ColorSpec.Semantic(AppResources.color.ch_bg_black_lighter),
                ColorSpec.Semantic(AppResources.color.ch_txt_black_darkest),
                { view.setChecked(false, false) }
            )
            .addButton(
                ResUtils.getString("ch.common.yes"),
                ColorSpec.Semantic(AppResources.color.ch_bgtxt_navy_normal),
                ColorSpec.Semantic(AppResources.color.ch_bgtxt_absolute_white_normal),
                { UserAction.updateField(key, true) }
            )
            .allowBackpress(false)
            .setCanceledOnTouchOut(false)
            .show()
    }

    private fun onTranslationChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Updates the in-memory setting and passes the same value to PrefSupervisor. The sound
        // toggle below follows the same pattern.
        SettingsStore.get().showTranslation.set(isChecked)
        PrefSupervisor.setTranslateOption(context, isChecked)
    }

    private fun onSoundVibrateChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SettingsStore.get().raiseSoundVibrate.set(isChecked)
        PrefSupervisor.setPopupAlarm(context, isChecked)
    }

    private fun onCloseClick() {
        loungeActivityDelegate.onCloseButtonClick()
    }

    private fun handleHeaderState(state: SettingsHeaderView.State) {
        binding.chViewSettingsHeader.setState(state)
    }

    override fun onStateChanged(loadState: LoadState<State>) {
        // The block gets the State carried by the load state and fills the language row and both
        // subscribe toggles. The toggles get false as the second argument, as the No button does,
        // so this update is not taken as a user change.
        binding.chLoadingBoxSettings.setState(loadState) { state ->
            binding.chTextSettingsLanguage.text = state.languageName
            binding.chSwitchSettingsTextingSubscribe.setChecked(
                state.unsubscribeTexting,
                false
            )
            binding.chSwitchSettingsEmailSubscribe.setChecked(
                state.unsubscribeEmail,
                false
            )
        }

        // The close button shows only on ErrorState, giving the user a way out while the content
        // cannot load. The delegate adjusts the navigation tab for the same load state.
        binding.chButtonSettingsErrorClose.visibility = if (loadState is ErrorState) View.VISIBLE else View.GONE
        loungeActivityDelegate.setNavigationTabVisibility(loadState)
    }

    /**
     * Inflated without a parent, because onInitialized adds the root to this view itself.
     */
    override fun initBinding(): ChViewSettingsScreenBinding {
        return ChViewSettingsScreenBinding.inflate(
            LayoutInflater.from(context), null, false
        )
    }
}
