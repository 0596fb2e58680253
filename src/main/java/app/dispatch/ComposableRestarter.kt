package app.dispatch

import androidx.compose.runtime.Composer
import app.layout.ItemsDelegate
import runtime.ComposeRuntime

/**
 * Restart lambda of a delegating items provider's item (kind 2, ItemsDelegate.renderItem): renders the
 * captured index again with the caller's changed flags, the forced bit set.
 */
class ComposableRestarter(val target: Any?, val index: Int, val changedFlags: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        (target as ItemsDelegate).renderItem(index, composer, ComposeRuntime.updateChangedFlags(changedFlags or 1))
    }
}
