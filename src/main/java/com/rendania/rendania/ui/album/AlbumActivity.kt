package com.rendania.rendania.ui.album

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.rendania.rendania.utils.configureStatusBar
import data.DummyImageGenerator
import ui.theme.SleekTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 앨범 화면
 */
@AndroidEntryPoint
class AlbumActivity : AppCompatActivity() {

    /**
     * Obtained through Hilt, so the same instance survives configuration changes and the image
     * load in its init block runs once per screen.
     */
    val viewModel: AlbumViewModel by viewModels()

    /** The view model factory that Hilt's generated base class hands in (this build runs no Hilt processor). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer { AlbumViewModel(applicationContext, DummyImageGenerator()) } }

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
