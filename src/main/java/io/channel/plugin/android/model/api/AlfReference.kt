/*
 * Reference record whose four fields are all nullable; the type defaults to null.
 */
package io.channel.plugin.android.model.api

import io.channel.plugin.android.model.enumerate.AlfReferenceType

internal data class AlfReference(
    val type: AlfReferenceType? = null,
    val title: String?,
    val publishedUrl: String?,
    val index: Int?
)
