/*
 * Holds footer categories keyed by string and, when update runs, hands the whole map to
 * FooterCategoryStore's footerCategoryMap.
 */
package io.channel.plugin.android.model.response

import com.dordavel.channel.plugin.android.model.repo.BaseRepo

import io.channel.plugin.android.model.api.FooterCategory
import io.channel.plugin.android.store.FooterCategoryStore

data class FooterCategoriesResponse(
    val footerCategories: MutableMap<String, FooterCategory>
) : BaseRepo() {
    override fun update() {
        // Uses set on the whole map, like ChannelOperationsResponse, not addAll.
        FooterCategoryStore.get().footerCategoryMap.set(footerCategories)
    }
}
