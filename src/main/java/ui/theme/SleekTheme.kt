package ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * The screens' Material theme: dark or light colours as asked. The served Material library has no
 * dynamic, pure-black or contrast palettes, and the screens draw their own system bars.
 */
@Composable
fun SleekTheme(
    isDarkTheme: Boolean,
    isDynamicColor: Boolean,
    isPureBlack: Boolean,
    isContrastMode: Boolean,
    isSystemBarsVisible: Boolean,
    content: @Composable () -> Unit,
) {
    MaterialTheme(colors = if (isDarkTheme) darkColors() else lightColors(), content = content)
}
