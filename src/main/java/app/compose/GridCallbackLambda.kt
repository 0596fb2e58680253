/*
 * Acts as a two-argument callback whose kind field picks what it does. Kind 0 turns a density and
 * constraints into the right edges of three equal grid columns. Kind 1 hands an OAuth token and an
 * error to a waiting thread through shared refs and a latch. Any other kind returns Unit and does
 * nothing else.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.kakao.sdk.auth.model.OAuthToken
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// The kinds of the merged lambda whose classes build (the grid's column sums and the Kakao token
// callback); the whole class is in app/compose/pending/GridCallbackLambda.kt until the rest builds.
class GridCallbackLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(
    2,
), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val density = p1 as Density
                val constraints = p2 as Constraints
                // An unbounded width (Int.MAX_VALUE) cannot be split into columns, so it is
                // rejected.
                if (constraints.maxWidth == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.".toString())
                } else {
                    val direction = LayoutDirection.Ltr
                    val padding = first as PaddingValues
                    val startPadding = padding.calculateStartPadding(direction)
                    val horizontalPadding = padding.calculateEndPadding(direction) + startPadding
                    // Padding is resolved for left-to-right direction, and the start and end
                    // values are added before being rounded to pixels.
                    val gridWidth = constraints.maxWidth - with(density) { horizontalPadding.roundToPx() }
                    val spacing = with(density) { (third as Arrangement.Horizontal).spacing.roundToPx() }
                    val size = 3
                    // Three columns have two gaps between them.
                    val available = gridWidth - (2 * spacing)
                    val slotSize = (available / size)
                    // Leftover pixels go one each to the first columns. For example, maxWidth
                    // 1000, 16 dp side padding and 8 dp spacing at density 1 give available 952,
                    // slot 317 and remainder 1, so the sizes are 318, 317 and 317.
                    val remainder = available % size
                    val sizes = ArrayList<Int>(size)
                    for (i in 0..2) {
                        sizes.add((if (i < remainder) 1 else 0) + slotSize)
                    }
                    // Turn the cell sizes into running end positions.
                    val positions = sizes.toMutableList()
                    for (j in 1 until positions.size) {
                        positions.set(j, (positions.get(j) as Number).toInt() + (positions.get(j - 1) as Number).toInt())
                    }
                    // Each entry is the right edge of its column, here 318, 635 and 952, so the
                    // last one equals available.
                    return positions
                }
            }

            // The token and error are written before countDown, so a thread blocked in await on
            // the latch sees both.
            1 -> {
                (first as Ref.ObjectRef<Any?>).element = p1 as OAuthToken?
                (second as Ref.ObjectRef<Any?>).element = p2 as Throwable?
                (third as CountDownLatch).countDown()
                return Unit
            }

            // The chat SDK's file-message callback (kind 2) is in the pending copy.
            else -> return Unit
        }
    }
}
