/*
 * Singleton store for translation info entities, fetched through get() from the shared Store
 * registry and reset by delegating to the map's reset().
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.etc.TranslationInfo
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EntityMapState

internal class TranslationStore : Store() {

    val translation: EntityMapState<TranslationInfo> = EntityMapState()

    override fun reset() {
        translation.reset()
    }

    companion object {
        @JvmStatic
        fun get() = getInstance(TranslationStore::class.java)
    }
}
