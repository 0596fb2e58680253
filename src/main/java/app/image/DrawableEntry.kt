/*
 * Pairs a drawable with whether it came from cache.
 */
package app.image

import android.graphics.drawable.Drawable

internal data class DrawableEntry(
	val drawable: Drawable,
	val fromCache: Boolean,
)
