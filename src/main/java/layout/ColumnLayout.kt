package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import runtime.ComposerHelpers

/** A column's measure policy: children spaced by the given gap, aligned across by the alignment. */
object ColumnLayout {
    @JvmStatic
    fun measurePolicy(spacing: Dp, alignment: Alignment.Horizontal, composer: Composer): MeasurePolicy =
        ComposerHelpers.columnMeasurePolicy(Arrangement.spacedBy(spacing), alignment, composer)
}
