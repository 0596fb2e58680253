/*
 * Measures and places every scaffold slot inside the placement block. Top bar, snackbar and fab
 * are measured first, so the fab's position can be passed to the bottom bar's content. The main
 * content is measured last, and its content lambda gets the bottom bar height. Slot heights come
 * from their tallest placeable, and the fab and snackbar offsets are counted up from the layout's
 * bottom edge.
 */
package app.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastMap
import androidx.compose.ui.util.fastMaxBy
import app.ui.bar.BottomBarContentLambda
import app.ui.fab.FabPlacement
import kotlin.jvm.internal.Lambda

/**
 * Measures the top bar, snackbar, fab, bottom bar and main content slots and places them.
 */
class ScaffoldLayoutLambda(
    @JvmField val scope: SubcomposeMeasureScope,
    @JvmField val topBar: Function2<Composer, Int, Unit>,
    @JvmField val snackbar: Function2<Composer, Int, Unit>,
    @JvmField val fab: Function2<Composer, Int, Unit>,
    @JvmField val fabPosition: Int,
    @JvmField val layoutWidth: Int,
    @JvmField val isFabDocked: Boolean,
    @JvmField val layoutHeight: Int,
    val looseConstraints: Constraints,
    @JvmField val bottomBar: Function2<Composer, Int, Unit>,
    @JvmField val changed: Int,
    @JvmField val content: Function3<Any?, Composer, Int, Unit>
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {

    /**
     * Each slot is subcomposed and measured with loose constraints; a slot's height is its tallest
     * placeable, or 0 when it emits nothing.
     */
    override fun invoke(placementScope: Placeable.PlacementScope) {
        val topBarPlaceables = scope.subcompose(ScaffoldSlot.TopBar, topBar).fastMap {
            it.measure(looseConstraints)
        }
        val topBarHeight = topBarPlaceables.fastMaxBy { it.height }?.height ?: 0

        val snackbarPlaceables = scope.subcompose(ScaffoldSlot.Snackbar, snackbar).fastMap {
            it.measure(looseConstraints)
        }
        val snackbarHeight = snackbarPlaceables.fastMaxBy { it.height }?.height ?: 0

        val fabPlaceables = scope.subcompose(ScaffoldSlot.Fab, fab).fastMap {
            it.measure(looseConstraints)
        }

        // No placement when the fab slot is empty or measures zero wide or zero tall, which also
        // changes the bottom offsets below.
        val fabPlacement = if (fabPlaceables.isNotEmpty()) {
            val fabWidth = fabPlaceables.fastMaxBy { it.width }?.width ?: 0
            val fabHeight = fabPlaceables.fastMaxBy { it.height }?.height ?: 0
            if (fabWidth != 0 && fabHeight != 0) {
                // Position 1 puts the fab at the end edge, any other value centers it
                val fabLeftOffset = if (fabPosition == 1) {
                    if (scope.layoutDirection == LayoutDirection.Ltr)
                        layoutWidth - with(scope) { MessageBarMaxHeight.roundToPx() } - fabWidth
                    else with(scope) { MessageBarMaxHeight.roundToPx() }
                } else (layoutWidth - fabWidth) / 2
                FabPlacement(fabLeftOffset, fabHeight)
            } else null
        } else null

        // Subcomposed after the fab placement is known, because BottomBarContentLambda receives
        // it.
        val bottomBarPlaceables = scope.subcompose(
            ScaffoldSlot.BottomBar,
            com.bumptech.glide.b_2.p(1529070963, true, BottomBarContentLambda(fabPlacement, bottomBar, changed, 8))
        ).fastMap {
            it.measure(looseConstraints)
        }
        val bottomBarHeight = bottomBarPlaceables.fastMaxBy { it.height }?.height ?: 0

        // Examples: with no bottom bar and a fab 56 tall, the offset is 56 plus the margin. With a
        // docked fab over a 56 bar, it is 56 + 28 = 84. Undocked, it is 56 + 56 plus the margin.
        val fabOffsetFromBottom = if (fabPlacement != null) {
            if (bottomBarHeight == 0) {
                fabPlacement.height + with(scope) { MessageBarMaxHeight.roundToPx() }
            } else if (isFabDocked) {
                // A docked fab overlaps the bottom bar by half its height
                bottomBarHeight + fabPlacement.height / 2
            } else {
                fabPlacement.height + bottomBarHeight + with(scope) { MessageBarMaxHeight.roundToPx() }
            }
        } else null

        // The snackbar sits above the fab when there is one, otherwise above the bottom bar; a 48
        // snackbar over a 56 bar with no fab gives 104.
        val snackbarOffsetFromBottom = if (snackbarHeight != 0) {
            snackbarHeight + (fabOffsetFromBottom ?: bottomBarHeight)
        } else 0

        // Only the top bar is subtracted; the body still reaches under the bottom bar, and
        // ScreenContentLambda's bottom padding keeps content clear of it.
        val bodyContentHeight = layoutHeight - topBarHeight

        val bodyContentPlaceables = scope.subcompose(
            ScaffoldSlot.MainContent,
            com.bumptech.glide.b_2.p(-1132241596, true, ScreenContentLambda(scope, bottomBarHeight, content, changed))
        ).fastMap {
            it.measure(looseConstraints.copy(maxHeight = bodyContentHeight))
        }

        // The body is placed first so that the top bar, snackbar, bottom bar and fab, placed
        // later, draw over it.
        with(placementScope) {
            bodyContentPlaceables.fastForEach {
                it.place(0, topBarHeight, 0.0f)
            }
            topBarPlaceables.fastForEach {
                it.place(0, 0, 0.0f)
            }
            snackbarPlaceables.fastForEach {
                it.place(0, layoutHeight - snackbarOffsetFromBottom, 0.0f)
            }
            bottomBarPlaceables.fastForEach {
                it.place(0, layoutHeight - bottomBarHeight, 0.0f)
            }
            fabPlaceables.fastForEach {
                // A fab slot that measured zero size has no placement and lands at x 0, y
                // layoutHeight.
                it.place(
                    fabPlacement?.left ?: 0,
                    layoutHeight - (fabOffsetFromBottom ?: 0),
                    0.0f
                )
            }
        }
    }
}
