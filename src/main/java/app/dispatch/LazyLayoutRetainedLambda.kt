/*
 * Serves as the update scope of restarting item renders. When a recomposition re-enters, it calls
 * renderItem for the same target and index, choosing the target type by caseId, or calls
 * ScrollSupport.render for any other caseId. p2 is read and ignored, and changedFlags gets bit 0
 * set and goes through updateChangedFlags first. LazyListItemProvider registers case 0 with its
 * own index and its incoming changed value.
 */
package app.dispatch

import app.items.IndexedItemProvider
import app.lazy.ItemContentProvider
import app.layout.ItemsDelegate
import app.runtime.ComposeRuntime
import app.runtime.Composer
import app.support.ScrollSupport
import kotlin.jvm.internal.Lambda

class LazyLayoutRetainedLambda(
    val target: Any?,
    val index: Int,
    val changedFlags: Int,
    val caseId: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        when (caseId) {
            0 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                (target as LazyListItemProvider).renderItem(index, composer, flags)
            }
            1 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                (target as IndexedItemProvider).renderItem(index, composer, flags)
            }
            2 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                (target as ItemContentProvider).renderItem(index, composer, flags)
            }
            3 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                (target as ItemsDelegate).renderItem(index, composer, flags)
            }
            else -> {
                val flags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                ScrollSupport.render(target as String, index, composer, flags)
            }
        }
    }
}
