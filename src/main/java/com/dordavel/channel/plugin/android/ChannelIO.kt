package com.dordavel.channel.plugin.android

import android.app.Activity
import android.content.Context
import android.content.Intent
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
}
