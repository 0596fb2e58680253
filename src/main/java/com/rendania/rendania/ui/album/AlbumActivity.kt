package com.rendania.rendania.ui.album

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.lifecycle.ViewModelProvider
import app.web.ActivityContextListener
import com.rendania.rendania.utils.configureStatusBar
import ui.theme.SleekTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * 앨범 화면
 */
@AndroidEntryPoint
class AlbumActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /** The screen's activity component, built from the application's on first use. */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Set once the screen's injection ran (ActivityContextListener action 1, when the context is available). */
    @JvmField
    var injected = false

    init {
        addOnContextAvailableListener(ActivityContextListener(this, 1))
    }

    /**
     * Obtained through Hilt, so the same instance survives configuration changes and the image
     * load in its init block runs once per screen.
     */
    val viewModel: AlbumViewModel by viewModels()

    /** The view model factory that Hilt's generated base class hands in: the activity component's. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureStatusBar()

        setContent {
            val systemDark = isSystemInDarkTheme()

            // Follows the system dark setting on every recomposition; this screen has no manual
            // theme toggle.
            SleekTheme(
                isDarkTheme = systemDark,
                isDynamicColor = true,
                isPureBlack = false,
                isContrastMode = false,
                isSystemBarsVisible = true,
                content = {
                    AlbumScreen(
                        items = viewModel.items
                    )
                }
            )
        }
    }
}
