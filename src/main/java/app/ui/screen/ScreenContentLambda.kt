/*
 * Serves as one two-argument composable lambda for several screens. The constructor fixes a
 * receiver, an argument, two ints and a tag. invoke casts receiver and argument to the types the
 * tag needs and calls that composable with the Composer from p1. Tags 0 and 2 are content bodies
 * that may skip. The other tags rebuild their changed flags from first and pass second through
 * unchanged.
 */
package app.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Dp
import app.album.ui.AlbumResultLambda
import app.lambdas.AlbumActionsLambda
import app.ui.album.AlbumScreen
import app.ui.chat.ChannelScreen
import app.ui.content.ContentSection
import app.ui.input.PreAndPostOpDelegatorBase
import app.ui.state.MessageInputBarState
import app.ui.topbar.TitleTopBar
import com.rendania.rendania.model.Channel
import com.rendania.rendania.ui.album.AlbumActivity
import com.rendania.rendania.ui.album.AlbumViewModel
import com.rendania.rendania.ui.chat.ChannelListViewModel
import kotlin.jvm.internal.Lambda

/**
 * Lambdas:
 *  tag=0: main content, padded at the bottom by the bottom bar height
 *  tag=1: recomposes ContentSection with updated flags
 *  tag=2: album selection top bar titled with the selected and total counts
 *  tag=3: recomposes AlbumScreen with updated flags
 *  tag=4: recomposes the channel list with updated flags
 *  tag=5: recomposes ChannelScreen with updated flags
 *  other: recomposes PreAndPostOpDelegatorBase with updated flags
 */
class ScreenContentLambda(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
    @JvmField val first: Int,
    @JvmField val second: Int,
    @JvmField val tag: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Album title form: first and second become the two counts in the title, and the list is
     * stored as the argument.
     */
    constructor(first: Int, second: Int, activity: AlbumActivity, list: ArrayList<*>) :
        this(activity, list, first, second, 2)

    /**
     * Scaffold body form: first is the bottom bar height in pixels and second the scaffold's
     * changed flags; note that content is stored as the argument.
     */
    constructor(
        scope: SubcomposeMeasureScope,
        first: Int,
        content: Function3<Any?, Composer, Int, Unit>,
        second: Int
    ) : this(scope, content, first, second, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (tag) {
            0 -> {
                val composer = p1 as Composer
                // The body is skipped only when the masked flags equal 2 and the composer is
                // skipping; for example, p2 = 2 while skipping jumps to the group end, while p2 =
                // 3 runs the body.
                if (((p2 as Number).toInt() and 0xb) != 2 || !composer.skipping) {
                    // Only the third value is non-zero: the bottom bar pixel height, converted to
                    // Dp with the measure scope's density.
                    val padding = io.channel.com.bumptech.glide.c_2.c(
                        Dp(0.0f),
                        Dp(0.0f),
                        with(receiver as SubcomposeMeasureScope) { first.toDp() },
                        7
                    )
                    (argument as Function3<Any?, Composer, Int, Any?>).invoke(
                        padding, composer, second shr 6 and 0x70
                    )
                } else composer.skipToGroupEnd()
            }
            1 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // Setting bit 0 before updateChangedFlags; for example, first = 6 becomes 7.
                val changed = updateChangedFlags(first or 1)
                ContentSection(
                    receiver as Modifier, argument as Function3<Any?, Composer, Int, Unit>, composer, changed, second
                )
            }
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) != 2 || !composer.skipping) {
                    val activity = receiver as AlbumActivity
                    val list = argument as List<*>
                    // The title appends the two counts in brackets, so first 3 and second 10 end
                    // it with (3/10).
                    TitleTopBar(
                        "\uc568\ubc94 \uc120\ud0dd ($first/$second)",
                        0,
                        com.bumptech.glide.b_2.o(
                            composer,
                            -880185016,
                            AlbumActionsLambda(5, activity, list)
                        ),
                        AlbumResultLambda(activity, list, 2),
                        composer,
                        384,
                        2
                    )
                } else composer.skipToGroupEnd()
            }
            3 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val changed = updateChangedFlags(first or 1)
                AlbumScreen(
                    receiver as Modifier, argument as AlbumViewModel, composer, changed, second
                )
            }
            // Each branch casts without checks, so a receiver or argument of another type throws
            // ClassCastException here.
            4 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val changed = updateChangedFlags(first or 1)
                io.channel.com.bumptech.glide.c_2.b(
                    receiver as Modifier, argument as ChannelListViewModel, composer, changed, second
                )
            }
            5 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val changed = updateChangedFlags(first or 1)
                ChannelScreen(
                    receiver as Modifier, argument as Channel, composer, changed, second
                )
            }
            else -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val changed = updateChangedFlags(first or 1)
                // Any tag outside 0 to 5 reaches this branch.
                PreAndPostOpDelegatorBase(
                    receiver as MessageInputBarState, argument as Map<*, *>, composer, changed, second
                )
            }
        }
    }
}
