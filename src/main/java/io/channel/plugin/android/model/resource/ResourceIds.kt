/*
 * Read-only lookup from integer keys to typed resource ids, giving raw access, a color-only view
 * and a raw-id fallback.
 */
package io.channel.plugin.android.model.resource

data class ResourceIds(
    private val resourceIds: Map<Int, ResourceId>
) {

    operator fun get(key: Int): ResourceId? = resourceIds[key]

    fun getColorResourceId(key: Int): ColorResourceId? {
        return resourceIds[key]?.let {
            // Yields null when the key maps to a non-color id.
            it as? ColorResourceId
        }
    }

    fun getIntResourceId(key: Int, defaultResourceId: Int): Int {
        return resourceIds[key]?.resId ?: defaultResourceId
    }

}
