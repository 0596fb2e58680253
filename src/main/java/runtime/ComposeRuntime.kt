package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** The runtime's calls that the compiler's output of the chat screens makes, under the name it uses. */
object ComposeRuntime {
    /** The error of a node emitted under an applier of another kind. */
    @JvmStatic
    fun invalidApplier() = ComposerHelpers.invalidApplier()

    /** Sets a property of the node being emitted when it is new or the value changed (Compose's Updater.set). */
    @JvmStatic
    fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

    /** A restart's flags: the caller's with the forced bit kept. */
    @JvmStatic
    fun changedFlags(flags: Int): Int = ComposerHelpers.updateChangedFlags(flags)

    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = ComposerHelpers.updateChangedFlags(flags)

    /** Runs a composable block in the given composer: at runtime a @Composable () -> Unit is a (Composer, Int) -> Unit. */
    @JvmStatic
    fun compose(composer: Composer, content: @Composable () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
