package com.dordavel.channel.plugin.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.action.MarketingAction
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.enumerate.LinkType
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.util.Executor
import com.dordavel.channel.plugin.android.view.listener.OnPopupClickListener
import io.channel.plugin.android.feature.lounge.screens.chats.openChat
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.Marketing
import io.channel.plugin.android.model.etc.PopupMessage
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.presentation.feature.popup.view.PopupContainerView
import io.channel.plugin.android.store.AppearanceStore
import io.channel.plugin.android.store.PopupStore
import io.channel.plugin.android.store.SettingsStore
import java.lang.ref.WeakReference
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.repo.BootRepo
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.util.Log
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.socket.SocketManager
import io.channel.plugin.android.store.GlobalStore
import io.channel.plugin.android.store.UserStore

/**
 * The plugin's entry: the host app opens the messenger through it. Boot starts a session with the
 * plugin server (the channel's plugin key, a setting) before the messenger shows.
 */
object ChannelIO {
    private var appContext: Context? = null
    private var badgeBinder: StoreBinder? = null

    @JvmStatic
    fun getAppContext(): Context? = appContext

    @JvmStatic
    fun isBooted(): Boolean = GlobalStore.get().bootState.get()

    @JvmStatic
    @JvmOverloads
    fun boot(context: Context, callback: ((BootRepo?, RetrofitException?) -> Unit)? = null) {
        appContext = context.applicationContext
        watchHostActivities(context.applicationContext as Application)
        // A screen that boots the plugin is on screen already: its resume came before the callbacks
        if (context is Activity) hostActivity = WeakReference(context)
        val pluginKey = context.getString(R.string.channel_plugin_key)
        Api.boot(pluginKey, GlobalStore.get().veilId.get())
            .onError { error ->
                Log.e(error.message)
                callback?.invoke(null, error)
            }
            .call { repo ->
                GlobalStore.get().bootState.set(true)
                SocketManager.get().connect()
                callback?.invoke(repo, null)
            }
    }

    /**
     * The host's listener for the user's alert count (the launcher button's badge): told the current
     * count, then each change the server sends; null stops it.
     */
    @JvmStatic
    fun setListener(onBadgeChanged: ((Int) -> Unit)?) {
        badgeBinder?.unbind()
        badgeBinder = onBadgeChanged?.let { listener ->
            Binder1(UserStore.get().user).bind { user -> if (user != null) listener(user.alert) }
        }
    }

    /**
     * Opens the messenger home (lounge), booting first when needed.
     */
    @JvmStatic
    fun showMessenger(activity: Activity) {
        appContext = activity.applicationContext
        if (isBooted()) {
            openLounge(activity)
        } else {
            boot(activity) { repo, _ -> if (repo != null) openLounge(activity) }
        }
    }

    private fun openLounge(activity: Activity) {
        GlobalStore.get().messengerState.set(true)
        activity.startActivity(Intent(activity, LoungeActivity::class.java))
    }

    /**
     * A message from the channel while the messenger is closed pops up over the host app (unless
     * popups are hidden): a campaign's in full screen, a chat's reply in a bubble; it goes once its
     * chat is read or left ([updatePopUp]).
     */
    internal fun popUp(message: Message) {
        val chatId = message.chatId ?: return
        if (message.personType == "user" || GlobalStore.get().messengerState.get() || SettingsStore.get().hidePopup.get()) return
        PopupStore.get().popupMessage.set(PopupMessage(chatId, item = MessageContentItem.create(message)))
    }

    /**
     * A chat's new read state (none once the chat is left) reaches its popup: the popup's message asks for
     * attention as the chat's session says (its badge, an alert chat left unread when closed); a chat read or
     * left takes it away. A campaign's full screen isn't shown again for it: its every show counts as a view
     * (FullScreenPopupView).
     */
    internal fun updatePopUp(chatId: String, session: Session?) {
        val popup = PopupStore.get().popupMessage.get()?.takeIf { it.chatId == chatId } ?: return
        if (session == null || session.unread == 0) {
            PopupStore.get().popupMessage.set(null)
        } else if (popup.item.marketing == null) {
            PopupStore.get().popupMessage.set(popup.copy(item = popup.item.copy(session = session), shouldRingAlarm = false))
        }
    }

    /** The host's activity on screen, over which the popups show; none while the plugin's own is. */
    private var hostActivity: WeakReference<Activity>? = null
    private var watchedApplication: Application? = null
    private var popupBinder: StoreBinder? = null

    private fun watchHostActivities(application: Application) {
        if (watchedApplication === application) return
        watchedApplication = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                val isPlugin = activity.javaClass.name.let { it.startsWith("io.channel.") || it.startsWith("com.dordavel.channel.") }
                hostActivity = if (isPlugin) null else WeakReference(activity)
                showPopup(PopupStore.get().popupMessage.get())
            }

            override fun onActivityPaused(activity: Activity) {
                if (hostActivity?.get() === activity) {
                    popupContainer(activity, false)?.hidePopup()
                    hostActivity = null
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        popupBinder?.unbind()
        popupBinder = Binder1(PopupStore.get().popupMessage).bind(::showPopup)
    }

    private fun showPopup(popupMessage: PopupMessage?) {
        val activity = hostActivity?.get() ?: return
        if (popupMessage == null) {
            popupContainer(activity, false)?.hidePopup()
            return
        }
        val type = if (popupMessage.item.marketing != null) PopupContainerView.Type.Full else PopupContainerView.Type.Bubble(BubbleOption())
        popupContainer(activity, true)?.showPopup(popupMessage, type)
    }

    /** The popups' layer over the activity's content, made on first need. */
    private fun popupContainer(activity: Activity, create: Boolean): PopupContainerView? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
        (0 until content.childCount).map(content::getChildAt).filterIsInstance<PopupContainerView>().firstOrNull()?.let { return it }
        if (!create) return null
        return PopupContainerView(activity).apply {
            setListener(popupClickListener(activity))
            updatePopupViewsByAppearance(AppearanceStore.get().appearance.get())
            content.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** A tap on a popup opens its chat; a link button opens its web page, else the chat. */
    private fun popupClickListener(activity: Activity) = object : OnPopupClickListener {
        override fun onPopupClick(chatId: String) {
            UserAction.closePopUp()
            openChat(activity, chatId)
        }

        override fun onActionButtonClick(chatId: String, marketing: Marketing?, messageId: String, action: Any?) {
            val url = (action as? Action.Web)?.attributes?.get("url") as? String
            MarketingAction.sendClickEvent(marketing, url, chatId)
            UserAction.closePopUp()
            if (url != null) Executor.executeLinkAction(activity, url, LinkType.URL) else openChat(activity, chatId)
        }
    }
}
