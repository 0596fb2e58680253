/*
 * A ResourceId for a drawable, whose toString shows its kind and id.
 */
package io.channel.plugin.android.model.resource

class DrawableResourceId(resId: Int) : ResourceId(resId) {
    override fun toString() = "DrawableResourceId($resId)"
}
