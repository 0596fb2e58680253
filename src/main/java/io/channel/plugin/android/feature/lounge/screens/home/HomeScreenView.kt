/*
 * Builds the Home tab as one scrolling view driven by a HomeScreenPresenter and by
 * channel-operation selectors. The lounge pushes its loaded data in through updateLoungeDataState,
 * which only forwards to the presenter, and the presenter answers through the contract's
 * callbacks. Clicks go the other way, to the presenter or to the chat helpers shared with the
 * Chats tab. A widget action may open a wam in a bottom sheet, whose events return to the
 * presenter, while its file picks come back from the activity through handleFileUploadIntent.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.databinding.ChViewHomeScreenBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo
import com.dordavel.channel.plugin.android.model.rest.AppMessenger
import com.dordavel.channel.plugin.android.model.rest.AppWidgetInstallation
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model.PhoneContact
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.feature.app_command.WamControllerWebViewBottomSheet
import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.model.ActionHandlerErrorType
import io.channel.plugin.android.feature.chat.model.toTextSpec
import io.channel.plugin.android.model.text.TextSpec
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.chats.adapter.ChatsScreenAdapter
import io.channel.plugin.android.feature.lounge.screens.chats.confirmLeaveChat
import io.channel.plugin.android.feature.lounge.screens.chats.openChat
import io.channel.plugin.android.feature.lounge.screens.chats.startNewChat
import io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.IntegrationAppButton
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.selector.ChannelOperationSelectorKt
import io.channel.plugin.android.util.AppearanceProvider
import io.channel.plugin.android.view.button.NewChatButton
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadState

/**
 * The lounge's Home tab: the channel's operating state and new chat, the main chat and the chats
 * with unread messages, the app widgets, the app messengers and contacts, and the channel's media.
 */
internal class HomeScreenView(
    context: Context,
    private val loungeActivityDelegate: LoungeActivityDelegate,
) : TabScreenView<ChViewHomeScreenBinding>(context), HomeScreenContract.View, OnIntegrationClickListener {

    /**
     * At most one sheet is tracked. A new wam dismisses the previous one, and a close clears this,
     * so a later file result is dropped.
     */
    private var wamSheet: WamControllerWebViewBottomSheet? = null

    /**
     * Same row callbacks as the Chats tab. This adapter shows only the chats passed to
     * onChatsChange.
     */
    private val chatsAdapter = ChatsScreenAdapter(onChatClick = { openChat(context, it) }, onChatLongClick = { confirmLeaveChat(context) { presenter.leaveChat(it) } })

    /**
     * Built lazily with this view, whether the device has the telephony feature, and an
     * AppearanceProvider for this context.
     */
    override val presenter: HomeScreenContract.Presenter by lazy {
        HomeScreenPresenter(
            this,
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY),
            AppearanceProvider(context),
        )
    }

    /**
     * presenter.init runs last, after every listener and selector binding is in place.
     */
    override fun onInitialized() {
        addView(binding.root)

        binding.chGnbHome.let { gnb ->
            gnb.setTitleKey("ch.tab_title.lounge")
            gnb.addButton(GlobalNavigation.Button.EXIT)
            gnb.setButtonClickListener(loungeActivityDelegate)
        }
        binding.chRecyclerHomeChats.layoutManager = LinearLayoutManager(context)
        binding.chRecyclerHomeChats.adapter = chatsAdapter
        binding.chButtonHomeReadAll.setOnClickListener { presenter.readAll() }
        binding.chButtonHomeNewChat.setOnClickListener { startNewChat(context) }
        binding.chViewHomeMainChat.onChatClick = { openChat(context, it) }
        binding.chViewHomeMainChat.onChatLongClick = { confirmLeaveChat(context) { presenter.leaveChat(it) } }
        binding.chViewHomeWelcomeChat.onNewChatClick = { startNewChat(context) }
        binding.chViewHomeAppWidgets.onAppWidgetClick = { channelId, appWidgetId ->
            presenter.triggerAppWidget(channelId, appWidgetId)
        }

        // Each selector binding is tied to this view by bind(this) and feeds channel operation
        // state into the operation-time view or the new-chat button.
        ChannelOperationSelectorKt.bindOperationTimeViewState(binding.chViewHomeOperationTime::setState).bind(this)
        ChannelOperationSelectorKt.bindDefaultChannelOperationTimes(binding.chViewHomeOperationTime::setOperationTimes)
            .bind(this)
        // The new-chat button's state comes from whether a new chat is allowed now and when the
        // channel next operates. The third value is ignored.
        ChannelOperationSelectorKt.bindWelcomeChatCardState { newChatEnabled, nextOperatingAt, _ ->
            binding.chButtonHomeNewChat.setState(NewChatButton.State.create(newChatEnabled, nextOperatingAt))
        }.bind(this)

        presenter.init()
    }

    /** The lounge's data as the lounge loads it. */
    fun updateLoungeDataState(state: LoungeBundleState) {
        // Only forwards, and the tab changes when the presenter calls back.
        presenter.updateLoungeDataState(state)
    }

    override fun onHomeStateChange(loadState: LoadState<Unit>) {
        // The loading box shows the state, and the delegate also uses it for the tab bar, as on
        // the Chats tab.
        binding.chLoadingBoxHome.setState(loadState) {}
        loungeActivityDelegate.setNavigationTabVisibility(loadState)
    }

    override fun onChatsChange(mainChat: ChatMessageContentItem?, chats: List<ChatMessageContentItem>) {
        // With mainChat null the card is hidden but keeps its last item, since setItem runs only
        // for a non-null chat.
        binding.chViewHomeMainChat.visibility = if (mainChat == null) View.GONE else View.VISIBLE
        mainChat?.let(binding.chViewHomeMainChat::setItem)
        // Without a main chat, the channel's welcome invites a new chat
        binding.chViewHomeWelcomeChat.visibility = if (mainChat == null) View.VISIBLE else View.GONE
        chatsAdapter.setItems(chats) {}
        // Read-all follows the row list alone, so an empty list hides it even while a main chat
        // shows.
        binding.chButtonHomeReadAll.visibility = if (chats.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onContactsChange(contacts: List<Any>) {
        // The row is rebuilt on each call, and items that are not Contact are skipped, so such a
        // list leaves it empty.
        binding.chViewHomeIntegrations.removeAllViews()
        contacts.filterIsInstance<Contact>().forEach { contact ->
            binding.chViewHomeIntegrations.addView(IntegrationAppButton(context).apply {
                // Clicks come back to this view through its OnIntegrationClickListener methods
                // below.
                listener = this@HomeScreenView
                item = contact
            })
        }
    }

    override fun onAppMessengerClick(appMessenger: AppMessenger) {
        // Asks the presenter for the messenger's connect by name, and onConnectFetch opens
        // whatever uri it is given.
        presenter.fetchConnect(appMessenger.name)
    }

    override fun onPhoneContactClick(phoneContact: PhoneContact) {
        // ACTION_DIAL only fills in the dialer with a tel: uri. It places no call itself.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneContact.phoneNumber}")))
    }

    override fun onAppWidgetStateChange(appWidgetInstallations: List<AppWidgetInstallation>) {
        binding.chViewHomeAppWidgets.setAppWidgetInstallations(appWidgetInstallations)
    }

    override fun onLoungeMediaStateChange(loadState: LoadState<List<LoungeMediaRepo.Media>>) {
        // Only an idle state with data draws images, and any other state leaves the row empty.
        // Each image takes an equal share of the width (width 0, weight 1) at 80dp high, so three
        // media take a third each.
        binding.chLayoutHomeMedia.removeAllViews()
        (loadState as? IdleState)?.data?.forEach { media ->
            val image = ImageView(context)
            binding.chLayoutHomeMedia.addView(image, LinearLayout.LayoutParams(0, Utils.dpToPx(context, 80f).toInt(), 1f))
            // Falls back to the full media url when there is no thumbnail.
            GlideManager.with(context).load(media.thumbnailUrl ?: media.mediaUrl).into(image)
        }
    }

    override fun onReadingChange(isReading: Boolean) {
        binding.chButtonHomeReadAll.isEnabled = !isReading
    }

    override fun onConnectFetch(uri: String) {
        // The uri leaves the app through IntentUtils, as onWebActionHandled's url does.
        IntentUtils.setUrl(context, uri).startActivity()
    }

    /** The app's wam in a bottom sheet; what its page posts goes to the presenter. */
    override fun onWamActionHandled(result: ActionHandledResult.Success.Wam) {
        wamSheet?.dismiss()
        // The context must be an Activity, since the file chooser starts from it for a result with
        // REQUEST_WAM_FILE. Page events are posted to this view's queue before reaching the
        // presenter, so they run on the main thread.
        wamSheet = WamControllerWebViewBottomSheet(
            context,
            result.appId,
            result.wamDataRequestBody,
            onFileChooserShow = { (context as Activity).startActivityForResult(it, REQUEST_WAM_FILE) },
            onWamEventReceive = { event, appId -> post { presenter.handleWamEvent(event, appId) } },
        ).also { it.show() }
    }

    /** The files picked for the wam's page. */
    fun handleFileUploadIntent(resultCode: Int, intent: Intent?) {
        // Does nothing with no sheet open, so a result that arrives after a close is dropped.
        wamSheet?.handleFileUploadIntent(resultCode, intent)
    }

    override fun onWebActionHandled(url: String) {
        IntentUtils.setUrl(context, url).startActivity()
    }

    override fun onWamCloseHandled() {
        // Once forgotten, later closes and file results do nothing.
        wamSheet?.dismiss()
        wamSheet = null
    }

    override fun onActionErrorHandled(type: ActionHandlerErrorType) {
        // Plain text is used as is and a translate key is looked up. If either yields null, the
        // generic error string is shown.
        val message = when (val spec = type.toTextSpec()) { is TextSpec.Plain -> spec.text; is TextSpec.Translate -> ResUtils.getString(context, spec.key) }
        Toast.makeText(context, message ?: ResUtils.getString(context, "ch.common.error"), Toast.LENGTH_SHORT).show()
    }

    override fun scrollToTop() {
        // Scrolls the outer scroll view, not the chats list, back to its start.
        binding.chScrollHome.scrollTo(0, 0)
    }

    override fun initBinding(): ChViewHomeScreenBinding =
        ChViewHomeScreenBinding.inflate(LayoutInflater.from(context), null, false)

    companion object {
        // The request code for the wam's file chooser, which the hosting activity's result must
        // carry to reach handleFileUploadIntent.
        const val REQUEST_WAM_FILE = 4701
    }
}
