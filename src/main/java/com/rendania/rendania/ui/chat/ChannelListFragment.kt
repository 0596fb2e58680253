/*
 * Shows the channel list as a Compose screen inside a fragment, with its view model built by the
 * Hilt factory that the fragment component supplies. The dark-theme flag starts from the system
 * setting and is flipped by the screen's toggle. When the fragment is destroyed for good, it
 * leaves the "chat_channel_identifier" channel, the key under which ChannelListViewModel registers
 * its receiver.
 */
package com.rendania.rendania.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.rendania.rendania.utils.ReadStatusHelper
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import ui.theme.SleekTheme

/**
 * 채널 목록 프래그먼트
 */
@AndroidEntryPoint
class ChannelListFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * The view model is created lazily on first access, through the factory returned by
     * defaultViewModelProviderFactory.
     */
    val viewModel: ChannelListViewModel by viewModels()

    /** The list's fragment component, built from its activity's on first use. */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The view model factory that Hilt's generated base class hands in: the Hilt graph's (SwitchingProvider). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val isSystemDark = isSystemInDarkTheme()
                // Because remember has no key, the flag keeps its toggled value across
                // recompositions and does not reset when isSystemDark changes.
                var isDark by remember { mutableStateOf(isSystemDark) }

                SleekTheme(
                    isDarkTheme = isDark,
                    isDynamicColor = true,
                    isPureBlack = false,
                    isContrastMode = false,
                    isSystemBarsVisible = true,
                    content = {
                        ChannelListScreen(
                            isDark = isDark,
                            switchTheme = {
                                isDark = !isDark
                            }
                        )
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        val chatViewModel = viewModel
        // If activity is null, the comparison is still true, so the channel is left. On a
        // rotation, isChangingConfigurations is true, so the receiver stays registered for the
        // view model that survives the change.
        if (activity?.isChangingConfigurations != true) {
            ReadStatusHelper.leaveChannel("chat_channel_identifier")
        }
    }
}
