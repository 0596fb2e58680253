package shape

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** A corner of the given size in dp. */
fun Corner(size: Float): CornerSize = CornerSize(Dp(size))

object RoundedCornerShapes {
    @JvmField
    val circle: Shape = CircleShape

    /** All four corners rounded by the given dp. */
    @JvmStatic
    fun rounded(size: Float): Shape = RoundedCornerShape(Dp(size))
}
