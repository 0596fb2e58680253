package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import runtime.ComposerHelpers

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
