/*
 * Singleton holding the current, possibly null, user, fetched via get().
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.User
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

internal class UserStore : Store() {

    val user = State<User?>(
        null,
        compareFunc = { old, new ->
            if (old != null && new != null) {
                // True only for a strictly higher version, e.g. old 3 and new 4; equal versions
                // give false.
                old.version < new.version
            } else {
                // Either side being null compares as true.
                true
            }
        }
    )

    override fun reset() {
        user.reset()
    }

    companion object {
        @JvmStatic
        fun get() = getInstance(UserStore::class.java)
    }
}
