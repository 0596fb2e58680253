/*
 * Drives the lounge screen's data loading and constraint warning by pushing states to the view. A
 * fetch event registered through LoungeSelector runs invokeBindFetchLoungeData, which may start a
 * footer category request and then always calls fetchLoungeData. fetchLoungeData reads the channel
 * and user from their stores, shows Loading, and then either reports an Error or starts three
 * requests. Only the lounge bundle request feeds the view, as Idle on success or Error on failure.
 * userConstraint keeps the last flag received, so the view hears only about changes.
 */
package io.channel.plugin.android.feature.lounge

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.selector.LoungeSelector

import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.network.ApiService
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.FooterCategoryStore
import io.channel.plugin.android.store.UserStore
import kotlinx.coroutines.launch

internal class LoungePresenter(
    private val view: LoungeContract.View
) : BasePresenter(), LoungeContract.Presenter {

    /**
     * Starts false, so a first call with false shows nothing.
     */
    private var userConstraint = false

    override fun bindFetchLoungeData() {
        // The selector's fetch event calls invokeBindFetchLoungeData, and the binding is tied to
        // this presenter.
        LoungeSelector.bindFetchEvent(this::invokeBindFetchLoungeData)
            .bind(this)
    }

    override fun fetchLoungeData() {
        val channel = ChannelStore.get().channelState.get()
        val user = UserStore.get().user.get()
        // Null when there is no user or the user has no main chat, and passed on unchanged in that
        // case.
        val mainChatId = user?.mainChatId

        // Loading is sent before the channel check, so the view sees Loading first on every path
        // and then Error or Idle.
        view.updateLoungeDataState(LoungeBundleState.Loading)

        when (channel) {
            null -> {
                // A missing channel is reported to the view as a state instead of being thrown.
                view.updateLoungeDataState(LoungeBundleState.Error(NullPointerException()))
            }
            else -> {
                // The response is not read here; the call is only started and bound.
                Api.getOperationsAndOperators(channel.id).call().bind(this)
                // The page comes from the view. Failures go to onFetchLoungeDataError, and results
                // go to onFetchLoungeDataIdle under the FETCH_LOUNGE binding.
                Api.getLoungeBundle(channel.id, view.page, mainChatId)
                    .onError(this::onFetchLoungeDataError)
                    .call(this::onFetchLoungeDataIdle)
                    .bind(this, BindAction.FETCH_LOUNGE)
                // Runs in presenterScope without blocking, and its return value is discarded here.
                presenterScope.launch {
                    ApiService.documentApi.getWebsiteUrls(channel.id)
                }
            }
        }
    }

    override fun setUserConstrainted(constrainted: Boolean) {
        setUserConstraint(constrainted)
    }

    private fun invokeBindFetchLoungeData() {
        // Requests footer categories only when the store is empty, so later fetch events skip that
        // request once the store has entries.
        if (FooterCategoryStore.get().isEmpty()) {
            presenterScope.launch {
                ApiService.frontApi.getFooterCategories()
            }
        }

        // Runs at once, without waiting for the footer request launched above.
        fetchLoungeData()
    }

    private fun onFetchLoungeDataError(error: RetrofitException) {
        view.updateLoungeDataState(LoungeBundleState.Error(error))
    }

    private fun onFetchLoungeDataIdle(state: LoungeBundleState.Idle) {
        view.updateLoungeDataState(state)
    }

    private fun setUserConstraint(constraint: Boolean) {
        // For example, going from false to true shows the error state, while true followed by true
        // again leaves the view alone.
        if (userConstraint != constraint) {
            view.showConstraintError(constraint)
        }
        userConstraint = constraint
    }
}
