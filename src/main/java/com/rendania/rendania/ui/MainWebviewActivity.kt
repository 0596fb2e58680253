package com.rendania.rendania.ui

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.core.ClickHandler
import app.login.LoginHandler
import app.login.SocialLoginHandler
import app.prefs.AppPreferences
import app.ui.Logger2
import app.ui.binding.ButtonBindingBase
import app.web.HiltBaseActivity
import app.web.MultiCallbackAdapter
import com.dordavel.channel.plugin.android.ChannelIO
import com.google.crypto.tink.internal.g_2
import com.rendania.rendania.R
import com.rendania.rendania.ui.chat.ChannelListFragment
import rendania.delegate.AppBroadcastReceiver
import session.LoginSession

/** The main screen: hosts the main page (MainWebViewFragment) and the chat tab (ChannelListFragment) in a navigation host. */
class MainWebviewActivity : HiltBaseActivity() {
    lateinit var binding: ButtonBindingBase
    lateinit var appPreferences: AppPreferences
    /** The app's broadcasts (action "c0", local and global: a push received, a share sent) while the screen is shown. */
    private val receiver = AppBroadcastReceiver(4, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appPreferences = AppPreferences(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_webview)
        // The messenger's button opens the messenger (ClickHandler kind 0).
        binding.button.setOnClickListener(ClickHandler(0, this))
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, it)
                    .setPrimaryNavigationFragment(it).commitNow()
            }
        // The navigation graph: the main page first (aapt here has no navigation resources).
        val navController = navHost.navController
        val provider = navController.navigatorProvider
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        val main = provider.getNavigator(FragmentNavigator::class.java).createDestination()
        main.id = R.id.mainWebViewFragment
        main.setClassName(MainWebViewFragment::class.java.name)
        graph.addDestination(main)
        // The chat tab (the page's chat_api "sendbird_id", MainWebViewJsHandler kind 4).
        val chat = provider.getNavigator(FragmentNavigator::class.java).createDestination()
        chat.id = R.id.chatFragment
        chat.setClassName(ChannelListFragment::class.java.name)
        graph.addDestination(chat)
        graph.setStartDestination(R.id.mainWebViewFragment)
        // The splash's extras (a chat push's or a dynamic link's channel_url) are the main page's arguments.
        navController.setGraph(graph, intent.extras)
        // The messenger's button opens the messenger; its alert count is kept for the button's badge (MainWebviewObserver shows it)
        binding.channelTalkView.setOnClickListener(ClickHandler(0, this))
        ChannelIO.setListener { count ->
            appPreferences.channelTalkBadgeCount = count
            binding.badge.text = count.toString()
        }
    }

    override fun onDestroy() {
        ChannelIO.setListener(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("c0"))
        // The app's global ones too (a share's), as BaseActivity receives them.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, IntentFilter("c0"), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, IntentFilter("c0"))
        }
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        unregisterReceiver(receiver)
        super.onPause()
    }

    /** Google Sign-In's screen (request 100, the page's login) and Facebook's: the signed-in account goes to the SNS login. */
    @Deprecated("The sign-in screen is started with startActivityForResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val handler = loginHandler
        if (requestCode == 100 && handler is LoginHandler) {
            val account = LoginSession.account
            if (resultCode == RESULT_OK && account != null) {
                (handler.adapter as MultiCallbackAdapter).startSnsLogin(5, account.idToken, account.id,
                    account.displayName, account.photoUrl?.toString(), account.email)
            }
        }
        // Facebook's login screen answers under its request code to the callback the handler registered.
        if (handler is SocialLoginHandler) {
            handler.registry.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBroadcastReceived(intent: Intent) {
        Logger2.v("MainWebviewActivity", "onBroadcastReceiver : $intent")
    }

    /** After the push-consent prompt: asks for the notification permission (Android 13 and later). */
    fun initPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
    }

    companion object {
        /** The SNS login under way (the page's login request): its provider's handler. */
        @JvmStatic
        var loginHandler: g_2? = null

        /** AppBroadcastReceiver's branch for this screen: the app's own broadcasts go to its broadcast handling. */
        @JvmStatic
        fun handleReceivedIntent(activity: MainWebviewActivity, intent: Intent?) {
            if (intent?.action == "c0" && intent.extras != null) {
                activity.handleBroadcast(intent)
            }
        }
    }
}
