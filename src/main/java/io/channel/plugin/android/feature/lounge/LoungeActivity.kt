package io.channel.plugin.android.feature.lounge

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import io.channel.plugin.android.store.GlobalStore

/**
 * The messenger home: loads the lounge (chats, operating hours, widgets) through LoungePresenter.
 */
internal class LoungeActivity : AppCompatActivity(), LoungeContract.View {
    private val presenter: LoungeContract.Presenter by lazy { LoungePresenter(this) }

    var loungeDataState: LoungeBundleState = LoungeBundleState.Loading
        private set

    override val page: String?
        get() = intent.getStringExtra(EXTRA_PAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bindFetchLoungeData()
    }

    override fun updateLoungeDataState(state: LoungeBundleState) {
        loungeDataState = state
    }

    override fun showConstraintError(show: Boolean) = Unit

    override fun onDestroy() {
        presenter.release()
        GlobalStore.get().messengerState.set(false)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PAGE = "page"

        /**
         * The close button: leaves the messenger.
         */
        @JvmStatic
        fun j(activity: LoungeActivity, view: View) {
            activity.finish()
        }
    }
}
