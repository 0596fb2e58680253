package text

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import runtime.ComposeRuntime

/**
 * Material's Text as the compiled chat screens call it: colours and text units packed in longs, the
 * composer explicit, and the default mask's bits (one a parameter, from the modifier's 1) marking
 * the parameters left to their defaults.
 */
object TextKt {
    @JvmStatic
    fun Text(
        text: String, modifier: Modifier?, color: Long, fontSize: TextUnit, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int,
        default: Int
    ) = ComposeRuntime.compose(composer) {
        fun given(bit: Int) = default and (1 shl bit) == 0
        Text(
            text, modifier ?: Modifier, if (given(2)) Color(color.toULong()) else Color.Unspecified,
            if (given(3)) fontSize else TextUnit.Unspecified, fontStyle, fontWeight, fontFamily,
            if (given(7)) textUnit(letterSpacing) else TextUnit.Unspecified, textDecoration, textAlign,
            if (given(10)) textUnit(lineHeight) else TextUnit.Unspecified,
            if (given(11)) overflow(overflow) else TextOverflow.Clip, if (given(12)) softWrap else true,
            if (given(13)) maxLines else Int.MAX_VALUE, if (given(14)) minLines else 1, onTextLayout ?: {},
            style ?: LocalTextStyle.current
        )
    }

    /** An overflow from its value (1 clip, 2 ellipsis, 3 visible). */
    private fun overflow(value: Int) = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }

    /** A text unit from its packed form: the unit's type above the float's 32 bits (1 sp, 2 em, else unspecified). */
    private fun textUnit(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed ushr 32) {
            1L -> value.sp
            2L -> value.em
            else -> TextUnit.Unspecified
        }
    }
}
