/*
 * Decides from an ImageRequest's precision whether its result may be reused, and picks the
 * drawable to show from an explicit drawable, a resource id or an error drawable. It also holds
 * one shared default RequestOptions.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package image.loading

import failures.IllegalStateError

import coil.request.ImageRequest
import coil.request.DefaultRequestOptions as RequestOptions

import coil.size.DisplaySizeResolver as Original
import coil.size.ViewSizeResolver as ViewSize

import androidx.appcompat.content.res.AppCompatResources as ContextUtils

import coil.target.GenericViewTarget

import android.graphics.drawable.Drawable
import android.widget.ImageView

object RequestChecks {
    @JvmStatic
    fun canReuseRequest(request: ImageRequest): Boolean {
        // Ordinal 0 never allows reuse and 1 always does, while 2 depends on how the size is
        // resolved; any other ordinal throws.
        return when (request.precision.ordinal) {
            0 -> {
                false
            }

            1 -> {
                true
            }

            2 -> {
                val requestScale = request.defined.sizeResolver
                val target = request.sizeResolver
                // No explicit size resolver plus an Original target means reusable; otherwise reuse needs
                // a view size measured from the very ImageView the target draws into.
                if (requestScale != null || target !is Original) {
                    val targetDelegate = request.target
                    if (targetDelegate is GenericViewTarget<*> && target is ViewSize<*>) {
                        val targetView = targetDelegate.view
                        // The check uses reference equality, so a size measured from a different
                        // view blocks reuse even when the sizes match.
                        targetView is ImageView && targetView === target.view
                    } else {
                        false
                    }
                } else {
                    true
                }
            }

            else -> {
                throw IllegalStateError(12)
            }
        }
    }

    @JvmField
    val defaultRequestOptions: RequestOptions = RequestOptions()

    @JvmStatic
    fun resolveDrawable(request: ImageRequest, drawable: Drawable?, drawableResId: Int?, error: Drawable?): Drawable? {
        // A given drawable wins first. With no resource id the error drawable is used, and id 0
        // yields null. Any other id is loaded and must resolve, or IllegalStateException is
        // thrown.
        return when {
            drawable != null -> drawable
            drawableResId == null -> error
            drawableResId == 0 -> null
            else -> ContextUtils.getDrawable(request.context, drawableResId) ?: throw IllegalStateException(
                "Invalid resource ID: $drawableResId".toString()
            )
        }
    }
}
