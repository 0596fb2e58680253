/*
 * Holds the current page, whether it was applied and a default activity name; get() fetches the
 * store by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.BooleanState
import io.channel.plugin.android.store.state.State

class PageStore : Store() {
    val page = State<String?>(null)
    val isPageApplied = BooleanState(false)
    val defaultTrackActivityName = State<String?>(null)

    /**
     * Empty, so all three page states keep their values on reset.
     */
    override fun reset() {}

    companion object {
        @JvmStatic
        fun get(): PageStore {
            return getInstance(PageStore::class.java)
        }
    }
}
