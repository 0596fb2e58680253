/*
 * Hosts the lounge: a pager with one screen per LoungeScreenType and a tab bar, while the
 * presenter fetches lounge data and pushes it back through updateLoungeDataState. The latest state
 * is kept in loungeDataState and handed to Home screens both when they are created and on each
 * update, so a screen made after a fetch still sees the data. Resume, pause and activity results
 * are forwarded to the screens created so far. onDestroy unbinds, releases the presenter and
 * clears the messenger-open flag.
 */
package io.channel.plugin.android.feature.lounge

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.databinding.ChActivityLoungeBinding
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.store.binder.Binder1
import io.channel.plugin.android.feature.lounge.pager.LoungeScreenPagerAdapter
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView
import io.channel.plugin.android.store.GlobalStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.LoadState

/**
 * The messenger home: loads the lounge (chats, operating hours, widgets) through LoungePresenter.
 */
internal class LoungeActivity : AppCompatActivity(), LoungeContract.View, LoungeActivityDelegate, BinderController {
    /**
     * Lazy, so the presenter is built on first use in onCreate.
     */
    private val presenter: LoungeContract.Presenter by lazy { LoungePresenter(this) }

    override val binderCollection = BinderCollection()

    private lateinit var binding: ChActivityLoungeBinding

    /** The tabs' screens as the pager makes them. */
    private val screens = mutableListOf<TabScreenView<*>>()

    /**
     * Starts as Loading; only updateLoungeDataState changes it.
     */
    var loungeDataState: LoungeBundleState = LoungeBundleState.Loading
        private set

    override val page: String?
        get() = intent.getStringExtra(EXTRA_PAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChActivityLoungeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val screenTypes = LoungeScreenType.values().toList()
        // The pager creates screens on demand, so screens holds only those created so far, and all
        // forwarding below reaches only them.
        binding.chPagerLounge.adapter = LoungeScreenPagerAdapter(screenTypes, this) { screen ->
            screens.add(screen)
            // Initialized first: the Home presenter reads the main chat before it sorts the chats
            screen.initialize()
            (screen as? HomeScreenView)?.updateLoungeDataState(loungeDataState)
        }
        binding.chNavigationLounge.setTabItems(screenTypes)
        // A tab's position maps straight to a pager page because both come from the same
        // screenTypes list.
        binding.chNavigationLounge.setOnTabPositionSelectedListener { binding.chPagerLounge.currentItem = it }
        // The user's unread chats show on the Chats tab
        Binder1(UserStore.get().user).bind { user ->
            binding.chNavigationLounge.showBadge(user?.alert ?: 0, user?.unread ?: 0, LoungeScreenType.Chats)
        }.bind(this)

        // The fetch starts last. A state that arrives before a Home screen exists is kept in
        // loungeDataState and handed over when the screen is created.
        presenter.bindFetchLoungeData()
    }

    override fun updateLoungeDataState(state: LoungeBundleState) {
        loungeDataState = state
        screens.filterIsInstance<HomeScreenView>().forEach { it.updateLoungeDataState(state) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only wam file picks are handled here; every created Home screen receives the result.
        if (requestCode == HomeScreenView.REQUEST_WAM_FILE) {
            screens.filterIsInstance<HomeScreenView>().forEach { it.handleFileUploadIntent(resultCode, data) }
        }
    }

    override fun onCloseButtonClick() {
        finish()
    }

    override fun setNavigationTabVisibility(loadState: LoadState<*>) {
        binding.chNavigationLounge.visibility = if (loadState is ErrorState) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        screens.forEach { it.resume() }
    }

    override fun onPause() {
        // Screens pause before the activity's own onPause, the reverse of onResume, where they
        // resume after it.
        screens.forEach { it.pause() }
        super.onPause()
    }

    override fun showConstraintError(show: Boolean) = Unit

    override fun onDestroy() {
        binderCollection.unbindAll()
        presenter.release()
        // Marks the messenger as no longer showing.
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
