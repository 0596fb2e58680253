/*
 * Response carrying the user; reading it stores a non-null user and otherwise leaves the stored
 * one in place.
 */
package com.dordavel.channel.plugin.android.model.repo

import com.dordavel.channel.plugin.android.model.rest.User
import io.channel.plugin.android.store.UserStore

data class UserRepo(val user: User?) : BaseRepo() {
    override fun update() {
        user?.let { UserStore.get().user.set(it) }
    }
}
