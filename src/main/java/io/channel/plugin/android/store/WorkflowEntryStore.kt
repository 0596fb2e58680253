/*
 * Singleton holding one optional workflow entry, null at start, fetched through get() and returned
 * to its initial state by reset() delegating to the state.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

internal class WorkflowEntryStore : Store() {

    val workflowEntry = State<WorkflowEntry?>(null)

    override fun reset() {
        workflowEntry.reset()
    }

    companion object {
        @JvmStatic
        fun get() = getInstance(WorkflowEntryStore::class.java)
    }
}
