/*
 * Keeps a collection of website URL regexes; reset() restores it, and get() fetches the store
 * through getInstance by class.
 */
package io.channel.plugin.android.store


import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.CollectionState

class DocumentStore : Store() {
    val webSiteUrlRegexes = CollectionState<Regex>()

    override fun reset() {
        webSiteUrlRegexes.reset()
    }

    companion object {
        @JvmStatic
        fun get(): DocumentStore {
            return getInstance(DocumentStore::class.java)
        }
    }
}
