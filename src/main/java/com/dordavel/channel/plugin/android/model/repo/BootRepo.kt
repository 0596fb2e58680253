package com.dordavel.channel.plugin.android.model.repo

import com.dordavel.channel.plugin.android.model.rest.User
import com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.GlobalStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.store.WorkflowEntryStore

/**
 * The answer to boot: the channel, the user, the session token, where the socket is, and the
 * workflow a new chat starts with (its bot and first message, which the lounge shows as the welcome).
 */
data class BootRepo(
    val channel: Channel?,
    val user: User?,
    @SerializedName("sessionJWT") val sessionJwt: String?,
    val veilId: String?,
    val socketUrl: String?,
    val namespace: String?,
    val workflowEntry: WorkflowEntry? = null,
) : BaseRepo() {
    override fun update() {
        GlobalStore.get().jwt.set(sessionJwt)
        GlobalStore.get().veilId.set(veilId)
        GlobalStore.get().socketUrl.set(socketUrl)
        GlobalStore.get().namespace.set(namespace)
        ChannelStore.get().channelState.set(channel)
        UserStore.get().user.set(user)
        WorkflowEntryStore.get().workflowEntry.set(workflowEntry)
    }
}
