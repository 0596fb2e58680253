/*
 * Declares the lounge's view and presenter pair: the view takes the lounge's data state, an
 * optional page and a constraint-error toggle, and the presenter binds and fetches lounge data and
 * takes the user's constraint flag.
 */
package io.channel.plugin.android.feature.lounge

import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import io.channel.plugin.android.base.contract.BasePresenterContract

internal interface LoungeContract {
    interface View {
        val page: String?

        fun updateLoungeDataState(state: LoungeBundleState)

        fun showConstraintError(show: Boolean)
    }

    interface Presenter : BasePresenterContract {
        fun bindFetchLoungeData()

        fun fetchLoungeData()

        fun setUserConstrainted(constrainted: Boolean)
    }
}
