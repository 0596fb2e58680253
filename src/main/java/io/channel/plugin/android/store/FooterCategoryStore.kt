/*
 * Maps string keys to FooterCategory values; reset() restores the map, isEmpty reports whether it
 * holds no entries, and get() fetches the store by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.FooterCategory
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.KeyMapState

class FooterCategoryStore : Store() {
    val footerCategoryMap = KeyMapState<String, FooterCategory>()

    override fun reset() { footerCategoryMap.reset() }
    /**
     * Reads the map's current contents on each call, so the result follows later writes.
     */
    fun isEmpty(): Boolean = footerCategoryMap.get().isEmpty()

    companion object {
        @JvmStatic
        fun get(): FooterCategoryStore {
            return getInstance(FooterCategoryStore::class.java)
        }
    }
}
