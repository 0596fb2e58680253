/*
 * Holds the country list, null until a list is set; reset() restores that state, and get() fetches
 * the store by class.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.Country

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class CountryStore : Store() {
    val countries = State<List<Country>?>(null)

    override fun reset() {
        countries.reset()
    }

    companion object {
        @JvmStatic
        fun get(): CountryStore {
            return Store.getInstance(CountryStore::class.java)
        }
    }
}
