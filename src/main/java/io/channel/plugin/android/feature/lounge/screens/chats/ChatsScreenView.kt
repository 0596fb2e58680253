/*
 * Builds the Chats tab, plus three helpers that HomeScreenView also imports: a leave-chat
 * confirmation, opening a chat, and starting a new chat. The view wires its top bar, list,
 * read-all and new-chat buttons, and hands its list adapter to a ChatsScreenPresenter. The
 * presenter answers through the view's contract methods for load state, unread count and button
 * states. Row clicks go from the adapter's rows into the helpers, which start ChatActivity.
 */
package io.channel.plugin.android.feature.lounge.screens.chats

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.R as AppResources
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import com.dordavel.channel.plugin.android.databinding.ChViewChatsScreenBinding
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.chats.adapter.ChatsScreenAdapter
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadState

/**
 * The lounge's Chats tab: the user's chats, a page at a time, with mark-all-read, leaving a chat
 * (long press) and a new chat.
 */
internal class ChatsScreenView(
    context: Context,
    private val loungeActivityDelegate: LoungeActivityDelegate,
) : TabScreenView<ChViewChatsScreenBinding>(context), ChatsScreenContract.View {

    /**
     * A tap opens the chat at once. A long press asks first, and only a yes makes the presenter
     * leave the chat with the row's id.
     */
    private val adapter = ChatsScreenAdapter(onChatClick = { openChat(context, it) }, onChatLongClick = { confirmLeaveChat(context) { presenter.leaveChat(it) } })

    /**
     * Created on first access, with this view and the very adapter the list shows.
     */
    override val presenter: ChatsScreenContract.Presenter by lazy {
        ChatsScreenPresenter(this, adapter)
    }

    /**
     * The listeners, layout manager and adapter are all set before presenter.init runs last, so
     * the list is ready before the presenter starts.
     */
    override fun onInitialized() {
        addView(binding.root)

        binding.chGnbChats.let { gnb ->
            gnb.setTitleKey("ch.tab_title.user_chats")
            gnb.addButton(GlobalNavigation.Button.EXIT)
            gnb.setButtonClickListener(loungeActivityDelegate)
        }
        // The error state's retry calls fetchChats, not fetchNextChats.
        binding.chLoadingBoxChats.setOnErrorRefreshClickListener { presenter.fetchChats() }

        binding.chRecyclerChats.layoutManager = LinearLayoutManager(context)
        binding.chRecyclerChats.adapter = adapter
        // The next page is asked for when the list is scrolled to its end.
        binding.chRecyclerChats.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // onScrolled fires on each scroll step, so this can call fetchNextChats several
                // times while the list rests at its end. It also fires when the list is shorter
                // than the screen.
                if (!recyclerView.canScrollVertically(1)) presenter.fetchNextChats()
            }
        })
        binding.chButtonChatsReadAll.setOnClickListener { presenter.readAll() }
        binding.chButtonChatsNewChat.setOnClickListener { startNewChat(context) }

        presenter.init()
    }

    /**
     * The empty-list text shows only for an idle state marked empty, and any other state hides it.
     * The lounge delegate also gets the state to set its tab bar's visibility.
     */
    override fun setLoadState(loadState: LoadState<Unit>) {
        binding.chLoadingBoxChats.setState(loadState) {}
        binding.chTextChatsEmpty.visibility =
            if ((loadState as? IdleState)?.isEmpty == true) View.VISIBLE else View.GONE
        loungeActivityDelegate.setNavigationTabVisibility(loadState)
    }

    /**
     * True when the list can't scroll further up, which includes an empty list.
     */
    override fun isScrollOnTop(): Boolean = !binding.chRecyclerChats.canScrollVertically(-1)

    override fun scrollToTop() {
        binding.chRecyclerChats.scrollToPosition(0)
    }

    /**
     * Read-all shows only for a positive count, so zero hides it.
     */
    override fun onUnreadChange(unread: Int) {
        binding.chButtonChatsReadAll.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }

    override fun setNewChatButtonVisibility(isVisible: Boolean) {
        binding.chButtonChatsNewChat.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The button stays visible but inert while isReading is true.
     */
    override fun onReadingChange(isReading: Boolean) {
        binding.chButtonChatsReadAll.isEnabled = !isReading
    }

    override fun initBinding(): ChViewChatsScreenBinding =
        ChViewChatsScreenBinding.inflate(LayoutInflater.from(context), null, false)
}

/** Asks whether to leave a chat; onLeave runs on yes. */
internal fun confirmLeaveChat(context: Context, onLeave: () -> Unit) {
    // The no button has an empty action, so only yes calls onLeave. Title, description and labels
    // are looked up by key through ResUtils.
    ChannelDialog(context)
        .setTitle(ResUtils.getString(context, "ch.user_chats.leave"))
        .setDescription(ResUtils.getString(context, "ch.user_chats.leave_description"))
        .addButton(
            ResUtils.getString(context, "ch.common.no"),
            ColorSpec.Semantic(AppResources.color.ch_bg_black_lighter),
            ColorSpec.Semantic(AppResources.color.ch_txt_black_darkest),
            {}
        )
        .addButton(
            ResUtils.getString(context, "ch.common.yes"),
            ColorSpec.Semantic(AppResources.color.ch_bgtxt_navy_normal),
            ColorSpec.Semantic(AppResources.color.ch_bgtxt_absolute_white_normal),
            onLeave
        )
        .show()
}

/** Opens the chat's conversation. */
internal fun openChat(context: Context, chatId: String) {
    // The chat id travels in EXTRA_CHAT_ID. The context must be able to start activities, as an
    // Activity can.
    context.startActivity(Intent(context, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CHAT_ID, chatId))
}

/** Opens a new chat with the channel, then its conversation. */
internal fun startNewChat(context: Context) {
    // With no channel loaded this returns at once, with no request and no feedback.
    val channelId = ChannelStore.get().channelState.get()?.id ?: return
    // A response without userChat does nothing, and no error callback is passed to call.
    Api.createUserChat(channelId).call { repo -> repo.userChat?.let { openChat(context, it.id) } }
}
