/*
 * Holds managers and, when update runs, adds them to ManagerStore's operators collection.
 */
package io.channel.plugin.android.model.response

import com.dordavel.channel.plugin.android.model.repo.BaseRepo

import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.store.ManagerStore

data class OperatorsResponse(
    val managers: MutableList<Manager>,
) : BaseRepo() {
    override fun update() {
        // addAll appends to what operators already holds instead of replacing it as set does
        // elsewhere.
        ManagerStore.get().operators.addAll(managers)
    }

}
