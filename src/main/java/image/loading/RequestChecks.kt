package image.loading

import B2.IllegalStateError

import l2.ImageRequest
import l2.RequestOptions

import m2.Original
import m2.ViewSize

import app.imaging.ContextUtils

import app.animation.ArrayFactory

import coil.target.GenericViewTarget

import android.graphics.drawable.Drawable
import android.widget.ImageView

object RequestChecks {
    @JvmStatic
    fun canReuseRequest(request: ImageRequest): Boolean {
        // Ordinal 0 never allows reuse, 1 always does, and 2 depends on where the size comes from;
        // any other ordinal throws.
        return when (ArrayFactory.ordinalOf(request.precision)) {
            0 -> {
                false
            }

            1 -> {
                true
            }

            2 -> {
                val requestScale = request.defined.scale
                val target = request.target
                // No explicit scale plus an Original target means reusable; otherwise reuse needs
                // a view size measured from the very ImageView the target draws into.
                if (requestScale != null || target !is Original) {
                    val targetDelegate = request.target2
                    if (targetDelegate is GenericViewTarget && target is ViewSize) {
                        val targetView = targetDelegate.view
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
        return when {
            // A given drawable wins; a null resource id falls back to error, and id 0 means no
            // drawable at all.
            drawable != null -> drawable
            drawableResId == null -> error
            drawableResId == 0 -> null
            else -> ContextUtils.getDrawable(request.context, drawableResId) ?: throw IllegalStateException(
                "Invalid resource ID: $drawableResId".toString()
            )
        }
    }
}
