/*
 * Stores every argument of one LazyGrid call so that the call can be replayed later with a given
 * composer, through a two-argument lambda.
 */
package app.compose

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.lazy.grid.GridCells as GridColumns
import androidx.compose.foundation.lazy.grid.LazyGridState
import grid.GridComposables
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.Arrangement.Horizontal as HorizontalArrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement.Vertical as VerticalArrangement
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers as StateFactory
import androidx.compose.ui.Modifier as Combinable

/**
 * The fields follow the LazyGrid parameters in order, and changedFlags and defaultFlags are the
 * bit masks passed alongside them.
 */
class GridComposeLambda(
    @JvmField val columns: GridColumns?,
    @JvmField val modifier: Combinable?,
    @JvmField val state: LazyGridState?,
    @JvmField val contentPadding: PaddingValues?,
    @JvmField val reverseLayout: Boolean,
    @JvmField val verticalArrangement: VerticalArrangement?,
    @JvmField val horizontalArrangement: HorizontalArrangement?,
    @JvmField val flingBehavior: FlingBehavior?,
    @JvmField val userScrollEnabled: Boolean,
    @JvmField val content: ((Any?) -> Any?)?,
    @JvmField val changedFlags: Int,
    @JvmField val defaultFlags: Int,
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {
    /**
     * Each invocation repeats the LazyGrid call with the stored arguments and the given composer.
     * The stored changed flags get their lowest bit set before updateChangedFlags adjusts them,
     * while defaultFlags pass through as stored.
     */
    override fun invoke(composer: Any?, changed: Any?) {
        // Invoke the LazyGrid function
        GridComposables.LazyGrid(
            columns,
            modifier,
            state,
            contentPadding,
            reverseLayout,
            verticalArrangement,
            horizontalArrangement,
            flingBehavior,
            userScrollEnabled,
            content,
            composer as Composer?,
            StateFactory.updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
