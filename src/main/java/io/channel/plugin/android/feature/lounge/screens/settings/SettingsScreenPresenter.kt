/*
 * Loads the data for the settings tab and sends it to the view. init reports loading and requests
 * the available languages. If that request fails, it reports an ErrorState that carries the
 * exception. If it succeeds, it hands the language list to SettingsScreenSelector, whose
 * user-settings binding delivers SettingsScreenView.State values that reach the view wrapped in
 * IdleState.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.network.RetrofitException
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.extension.onError
import io.channel.plugin.android.selector.SettingsScreenSelector
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

internal class SettingsScreenPresenter(
    val view: SettingsScreenContract.View
) : BasePresenter(), SettingsScreenContract.Presenter {

    override fun init(channelId: String) {
        // This runs first because init is also the error-refresh path, so each call starts from
        // unbindAll before the request is bound again.
        unbindAll()
        view.onStateChanged(LoadingState)
        Api.getApi().availableLanguages
            .onError(::handleInitError)
            .call(::handleLanguagesLoaded)
            .bind(this)
    }

    private fun handleLanguagesLoaded(languages: List<Language>) {
        bindUserSettings(languages)
    }

    private fun bindUserSettings(languages: List<Language>) {
        // Each State the selector emits for these languages goes to handleSettingsState, and the
        // binding is registered under BIND_USER_SETTINGS.
        SettingsScreenSelector.bindUserSettings(languages, ::handleSettingsState).bind(
            this, BindAction.BIND_USER_SETTINGS
        )
    }

    private fun handleSettingsState(state: SettingsScreenView.State) {
        view.onStateChanged(IdleState(state))
    }

    private fun handleInitError(e: RetrofitException) {
        view.onStateChanged(ErrorState(e))
    }
}
