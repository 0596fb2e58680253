/*
 * Draws one of two fixed bold text labels inside a row scope, chosen by the variant given at
 * construction: variant 0 draws "취소" and every other variant draws "확인". Both labels use the same
 * color resource and text size. The two shared instances are exposed as CANCEL and CONFIRM.
 */
package dialog

import com.rendania.rendania.utils.FileExportHelper

import androidx.compose.ui.text.font.FontWeight

import kotlin.jvm.internal.Lambda

import androidx.compose.foundation.layout.RowScope

import text.TextKt

import androidx.compose.runtime.Composer

import resources.ColorResources

class ButtonLabel(arity: Int, val variant: Int) : Lambda<Any>(arity), (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (variant) {
            0 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // The label is drawn unless the masked change bits equal 16 while the composer can
                // skip. For example, p3 = 16 gives 16 and 0x51 = 16, so a skipping composer jumps
                // over the label. By contrast, p3 = 17 gives 17 and is always drawn.
                if ((intValue and 0x51) != 16 || !composer.skipping) {
                    TextKt.Text(
                        "취소", null, ColorResources.getColor(2131100066, composer), FileExportHelper.textColor(16, composer),
                        null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 196614, 0, 131026
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any variant other than 0 lands here, so CONFIRM's variant 1 and any larger value
                // draw the same label.
                p1 as RowScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x51) != 16 || !composer.skipping) {
                    TextKt.Text(
                        "확인", null, ColorResources.getColor(2131100066, composer), FileExportHelper.textColor(16, composer),
                        null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 196614, 0, 131026
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The result is always Unit; the lambda is called only for the text it emits.
        return Unit
    }

    companion object {
        @JvmField
        val CANCEL = ButtonLabel(3, 0)

        @JvmField
        val CONFIRM = ButtonLabel(3, 1)
    }
}
