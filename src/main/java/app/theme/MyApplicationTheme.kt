package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import ui.theme.SleekTheme

/** The app's theme as the channel list's decompiled scaffold names it: SleekTheme after the system's dark setting. */
@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) {
    SleekTheme(isSystemInDarkTheme(), true, false, false, true, content)
}
