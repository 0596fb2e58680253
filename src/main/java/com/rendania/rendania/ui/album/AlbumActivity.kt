package com.rendania.rendania.ui.album

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import com.rendania.rendania.utils.SavedStateKeys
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
    private val viewModel: AlbumViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SavedStateKeys.setupActivity(this)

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
