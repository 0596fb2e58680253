package widgets

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.sp
import runtime.ComposeRuntime
import kotlin.math.roundToInt

object WidgetSupport {
    /** Five stars, as many filled as the score rounds to (a partner's average review score out of 5). */
    @JvmStatic
    fun RatingStars(score: Float, composer: Composer, changed: Int) = ComposeRuntime.compose(composer) {
        val filled = score.roundToInt()
        Row {
            for (star in 1..5) Text(if (star <= filled) "\u2605" else "\u2606", fontSize = 12.sp)
        }
    }
}
