/*
 * Row content for a send button: one shared instance draws the text "전송" ("send") with a resource
 * color and size, and skips the text when Compose marks its inputs unchanged.
 */
package app.chat

import androidx.compose.foundation.layout.RowScope
import com.rendania.rendania.utils.FileExportHelper
import kotlin.jvm.internal.Lambda
import resources.ColorResources
import text.TextKt as z1_2

class SendButtonContent(arity: Int) : Lambda<Any?>(arity), (Any?, Any?, Any?) -> Any? {

    companion object {
        @JvmField
        val sendButton = SendButtonContent(3)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val rowScope = p1 as RowScope
        val composer = p2 as androidx.compose.runtime.Composer
        val changed = (p3 as Number).toInt()
        // Skips only when the masked bits are exactly 16. For example, changed 18 gives 18 and
        // 0x51 = 16 and can skip, while changed 17 gives 17 and always draws.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            z1_2.Text(
                "전송", null, ColorResources.getColor(2131100876, composer), FileExportHelper.textColor(16, composer), null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131058
            )
        }
        return Unit
    }
}
