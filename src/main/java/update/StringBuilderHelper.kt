package update

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.platform.ViewConfiguration

/** The inline layout's node steps around its content (Compose's generated code for Column, Row and Box). */
object StringBuilderHelper {
    /**
     * Sets the node's view configuration (the last property), lets the node be reused again, and
     * gives the updater its modifier is materialized with.
     */
    @JvmStatic
    fun updateViewConfiguration(
        composer: Composer,
        value: ViewConfiguration,
        block: Any.(Any) -> Unit,
        updaterComposer: Composer
    ): SkippableUpdater<Any> {
        Updater<Any>(composer).set(value, block)
        composer.enableReusing()
        return SkippableUpdater(updaterComposer)
    }

    /** Closes what a layout opened, innermost first: a node where the flag is true, else a group. */
    @JvmStatic
    fun endGroups(composer: Composer, vararg nodes: Boolean) {
        for (node in nodes) {
            if (node) composer.endNode() else composer.endReplaceableGroup()
        }
    }
}
