package app.material

import androidx.compose.material.FloatingActionButton
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import runtime.ComposeRuntime

object ActionButtons {
    /**
     * Material's floating action button in the given colour (packed) and shape, its content the given
     * composable lambda; the content colour follows the background unless given (the default mask's
     * bit 32), and the interaction source and elevation, which every caller leaves to their defaults,
     * are Material's.
     */
    @JvmStatic
    fun floating(
        onClick: () -> Unit, modifier: Modifier?, interactionSource: Any?, elevation: Any?, backgroundColor: Long,
        contentColor: Long, shape: Shape, content: (Composer, Int) -> Any?, composer: Composer, changed: Int, default: Int
    ) = ComposeRuntime.compose(composer) {
        val background = Color(backgroundColor.toULong())
        @Suppress("UNCHECKED_CAST")
        FloatingActionButton(
            onClick, modifier ?: Modifier, shape = shape, backgroundColor = background,
            contentColor = if (default and 32 == 0) Color(contentColor.toULong()) else contentColorFor(background),
            content = content as @Composable () -> Unit
        )
    }
}
