/*
 * Reads resource references from a view's XML attributes and wraps each one as a color or drawable
 * resource id. The single-attribute and list forms both funnel into the vararg getResourceIds.
 * That method obtains a TypedArray for the requested attributes, resolves each position, and
 * recycles the array once the map is built. Attributes with no resource reference are left out of
 * the result.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.StyleableRes
import io.channel.plugin.android.model.resource.ColorResourceId
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId
import io.channel.plugin.android.model.resource.ResourceIds

object ResourceIdUtils {
    /**
     * TypedArray.getResourceId returns this default when the attribute is unset or is not a
     * reference, so -1 marks a missing id.
     */
    private const val DEFAULT_RESOURCE_ID = -1

    @JvmStatic
    fun getResourceId(
        context: Context,
        attributeSet: AttributeSet,
        @StyleableRes attributeId: Int
    ): ResourceId? {
        return getResourceIds(context, attributeSet, listOf(attributeId))[attributeId]
    }

    @Suppress("NestedBlockDepth")
    @JvmStatic
    fun getResourceIds(
        context: Context,
        attributeSet: AttributeSet,
        attributeIds: List<Int>
    ): ResourceIds {
        return getResourceIds(context, attributeSet, *attributeIds.toIntArray())
    }

    @JvmStatic
    fun getResourceIds(
        context: Context,
        attributeSet: AttributeSet,
        @StyleableRes vararg attributeIds: Int
    ): ResourceIds {
        val array = context.obtainStyledAttributes(attributeSet, attributeIds)
        val resources = context.resources

        // toMap consumes the whole lazy sequence before apply recycles the array; recycling any
        // earlier would leave the remaining reads with a dead array. If an attribute id is
        // repeated, its later position wins.
        return ResourceIds(
            attributeIds
                .asSequence()
                // Values are read by position in the typed array and keyed by attribute id
                .mapIndexedNotNull { index, attributeId ->
                    getResourceId(array, resources, index)?.let { attributeId to it }
                }
                .toMap()
                .apply { array.recycle() }
        )
    }

    private fun getResourceId(
        array: TypedArray,
        resources: Resources,
        @StyleableRes index: Int
    ): ResourceId? {
        val id = array.getResourceId(index, DEFAULT_RESOURCE_ID)

        return when {
            id == DEFAULT_RESOURCE_ID -> null
            // Every other found id becomes DrawableResourceId, whatever its actual resource type.
            isColorResId(id, resources) -> ColorResourceId(id)
            else -> DrawableResourceId(id)
        }
    }

    private fun isColorResId(resId: Int, res: Resources): Boolean {
        // With resolveRefs set to true, a reference such as a color aliased to another color is
        // followed to its final type before the check. getValue throws Resources.NotFoundException
        // for an unknown id.
        return TypedValue()
            .apply { res.getValue(resId, this, true) }
            .run { type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT }
    }
}
