package layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import runtime.ComposeRuntime

object Spacers {
    /** An empty box of the modifier's size. */
    @JvmStatic
    fun Spacer(modifier: Modifier, composer: Composer, changed: Int) = ComposeRuntime.compose(composer) { androidx.compose.foundation.layout.Spacer(modifier) }
}
