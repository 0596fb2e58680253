/*
 * Holds website URL patterns; update compiles each into a Regex and stores the list on
 * DocumentStore.
 */
package io.channel.plugin.android.model.response


import com.dordavel.channel.plugin.android.model.repo.BaseRepo

import io.channel.plugin.android.store.DocumentStore

data class WebsiteUrlsResponse(
    val websiteUrls: List<String>,
) : BaseRepo() {
    override fun update() {
        // Regex construction throws on any invalid pattern, so nothing is stored.
        DocumentStore.get().webSiteUrlRegexes.set(websiteUrls.map { Regex(it) })
    }
}
