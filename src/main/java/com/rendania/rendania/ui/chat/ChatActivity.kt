package com.rendania.rendania.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.lifecycle.ViewModelProvider
import app.web.ActivityContextListener
import com.rendania.rendania.utils.ReadStatusHelper
import com.rendania.rendania.utils.configureStatusBar
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import ui.theme.SleekTheme

/**
 * 채팅 화면
 * Sendbird 채널 채팅 UI 제공
 */
@AndroidEntryPoint
class ChatActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /** The screen's activity component, built from the application's on first use. */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Set once the screen's injection ran (ActivityContextListener action 2, when the context is available). */
    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ActivityContextListener(this, 2))
    }

    companion object {
        /**
         * RESULT_CANCELED is what the caller receives when the screen is closed any way other than
         * through onClose.
         */
        const val defaultResultCode = Activity.RESULT_CANCELED

        /** Back and the screen's close both end the screen with the channel's url. */
        @JvmStatic
        fun handleBack(activity: ChatActivity) = activity.finishWithChannelUrl()
    }

    val viewModel: ChatViewModel by viewModels()

    /** The view model factory that Hilt's generated base class hands in: the activity component's. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent, so it runs before the screen is composed.
        configureStatusBar()

        setContent {
            val systemDark = isSystemInDarkTheme()

            SleekTheme(
                isDarkTheme = systemDark,
                isDynamicColor = true,
                isPureBlack = false,
                isContrastMode = false,
                isSystemBarsVisible = true,
                content = {
                    ChatScreen(
                        channelProfile = viewModel.uiState.value.channel,
                        onClose = { finishWithChannelUrl() }
                    )
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isChangingConfigurations) return

        val chatViewModel = viewModel
        // Must match CLASS_NAME in ChatViewModel, the key loadMessages registers under.
        ReadStatusHelper.leaveChannel("ChatViewModel")

        val connection = chatViewModel.messageCollection
        // The collection is null if the channel never loaded, hence the safe call.
        connection?.dispose()
    }

    /**
     * 채널 URL과 함께 종료
     */
    private fun finishWithChannelUrl() {
        val resultIntent = Intent().apply {
            // If the channel has not loaded yet, this is the URL of the empty default Channel.
            val channelUrl = viewModel.uiState.value.channel.channelUrl
            putExtra("channel_url", channelUrl)
        }

        // Closing through onClose is the only path that reports RESULT_OK along with the channel
        // URL.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
