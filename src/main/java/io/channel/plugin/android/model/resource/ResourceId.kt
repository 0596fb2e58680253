/*
 * Sealed base holding the raw Android resource id that typed subclasses like ColorResourceId
 * share.
 */
package io.channel.plugin.android.model.resource

sealed class ResourceId(val resId: Int)
