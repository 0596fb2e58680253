/*
 * Carries channel operations and, when update runs, hands the whole list to
 * ChannelOperationStore's channelOperations holder.
 */
package io.channel.plugin.android.model.response

import com.dordavel.channel.plugin.android.model.repo.BaseRepo

import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.store.ChannelOperationStore

data class ChannelOperationsResponse(
    val channelOperations: MutableList<ChannelOperation>
): BaseRepo() {
    override fun update() {
        // Uses set, whereas OperatorsResponse appends through addAll.
        ChannelOperationStore.get().channelOperations.set(channelOperations)
    }
}
