/*
 * Builds the album screen as composable content. The themed kind wraps a new kind-0 instance in
 * AppTheme. Kind 0 reads the selection from the view model and passes it to the back callback and
 * to the two content lambdas given to E0_2.a. Counts are read on each invocation, so view-model
 * changes appear on the next composition.
 */
package app.album.ui

import I.B0_2
import I.E0_2

import K.z_2

import Ye.l_2

import com.bumptech.glide.b_2

import com.rendania.rendania.ui.album.AlbumActivity

import screens.ScreenContentLambda

import theme.AppTheme

// Kind 0 draws the album screen (back handling and scaffold); any other kind wraps kind 0 in the app theme.
class AlbumScreenLambda(
    val activity: AlbumActivity,
    val kind: Int,
) : Function2<z_2, Int, Unit> {
    override fun invoke(
        composer: z_2,
        changed: Int,
    ) {
        when (kind) {
            0 -> {
                // Drawing is skipped only when bits 0xB equal 2 (changed 2 or 6, for example) and
                // composer.x() is true; changed 3 always draws.
                if (changed.and(0xB) == 2 && composer.x()) {
                    composer.P()
                } else {
                    val selected = activity.viewModel.items
                    val selectedSize = selected.size
                    // The total is the length of the current uiState list, while selectedSize
                    // counts only the picked items, and both go to B0_2.
                    val totalSize = (activity.viewModel.uiState.value as List<*>).size
                    // Back is wired to AlbumResultLambda kind 0, so leaving this way deletes empty
                    // resized files of the selection in the background and finishes the activity.
                    l_2.c(
                        true,
                        AlbumResultLambda(activity, selected, 0),
                        composer,
                        6,
                        0,
                    )
                    E0_2.a(
                        null,
                        null,
                        b_2.o(composer, -1869060181, B0_2(selectedSize, totalSize, activity, selected)),
                        null,
                        null,
                        null,
                        0,
                        false,
                        null,
                        false,
                        null,
                        0.0f,
                        0L,
                        0L,
                        0L,
                        0L,
                        0L,
                        b_2.o(composer, -2014875246, ScreenContentLambda(8, activity)),
                        composer,
                        384,
                        12582912,
                        131067,
                    )
                }
            }
            else -> {
                if (changed.and(0xB) == 2 && composer.x()) {
                    composer.P()
                } else {
                    AppTheme.render(
                        false,
                        b_2.o(composer, -1881406448, AlbumScreenLambda(activity, 0)),
                        composer,
                        48,
                        1,
                    )
                }
            }
        }
    }
}
