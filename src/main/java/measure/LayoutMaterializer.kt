package measure

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater

/** The last step of emitting an inline layout's node: its modifier is materialized, then its content's group opens. */
object LayoutMaterializer {
    @JvmStatic
    fun apply(
        changed: Int,
        materializer: (SkippableUpdater<Any>, Composer, Int) -> Unit,
        updater: SkippableUpdater<Any>,
        composer: Composer,
        groupKey: Int
    ) {
        materializer(updater, composer, changed)
        composer.startReplaceableGroup(groupKey)
    }
}
