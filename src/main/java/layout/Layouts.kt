package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import runtime.ComposeRuntime
import runtime.ComposerHelpers

/** A column's measure policy: children spaced by the given gap, aligned across by the alignment. */
object ColumnLayout {
    @JvmStatic
    fun measurePolicy(spacing: Dp, alignment: Alignment.Horizontal, composer: Composer): MeasurePolicy =
        ComposerHelpers.columnMeasurePolicy(Arrangement.spacedBy(spacing), alignment, composer)
}

/**
 * A row's measure policy: children spaced by the given gap; a vertical alignment centers nothing
 * along the row, a two-way alignment also centers the spaced children along it.
 */
object RowLayout {
    @JvmStatic
    fun measurePolicy(spacing: Dp, alignment: Alignment.Vertical, composer: Composer): MeasurePolicy =
        ComposerHelpers.rowMeasurePolicy(Arrangement.spacedBy(spacing), alignment, composer)

    @JvmStatic
    fun measurePolicy(spacing: Dp, alignment: Alignment, composer: Composer): MeasurePolicy =
        ComposerHelpers.rowMeasurePolicy(
            Arrangement.spacedBy(spacing, Alignment.CenterHorizontally), Alignment.CenterVertically, composer
        )
}

/** Size modifiers in dp. */
object Sizing {
    @JvmStatic
    fun fillMaxWidth(modifier: Modifier): Modifier = modifier.fillMaxWidth()

    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))
}

object Spacers {
    /** An empty box of the modifier's size. */
    @JvmStatic
    fun Spacer(modifier: Modifier, composer: Composer, changed: Int) = ComposeRuntime.compose(composer) { androidx.compose.foundation.layout.Spacer(modifier) }
}
