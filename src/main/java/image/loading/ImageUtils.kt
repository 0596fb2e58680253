/*
 * Helpers for image loading: bitmap configs chosen by API level, an empty header list, one request
 * manager per view, quiet closing, a MIME lookup from a URL, asset URI detection, and turning a
 * size dimension into pixels. The only state they share is the view tag that caches each request
 * manager.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")

package image.loading

import failures.IllegalStateError

import okhttp3.Headers as HeaderList

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap

import java.io.Closeable

import coil.request.ViewTargetRequestManager as RequestManager

import coil.size.Dimension.Pixels as PixelSize

import app.animation.ArrayFactory

object ImageUtils {
    @JvmField
    val SUPPORTED_BITMAP_CONFIGS: Array<Bitmap.Config> = if (Build.VERSION.SDK_INT >= 26) {
        arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    } else {
        arrayOf(Bitmap.Config.ARGB_8888)
    }

    @JvmField
    val PREFERRED_BITMAP_CONFIG: Bitmap.Config =
        if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888

    @JvmField
    val EMPTY_HEADERS: HeaderList = HeaderList.Builder().build()

    @JvmStatic
    fun requestManager(view: View): RequestManager {
        // The tag is checked once without the lock and again inside it, so concurrent callers
        // create and register at most one manager per view.
        val existing = view.getTag(2131362612) as? RequestManager
        if (existing != null) return existing
        synchronized(view) {
            val current = view.getTag(2131362612) as? RequestManager
            if (current != null) return current
            val created = RequestManager(view)
            view.addOnAttachStateChangeListener(created)
            view.setTag(2131362612, created)
            return created
        }
    }

    @JvmStatic
    fun closeAll(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun mimeType(map: MimeTypeMap, url: String?): String? {
        if (url != null && !url.isBlank()) {
            // The fragment and the query are cut off first. For a.com/img/b.png?w=1#x the path
            // ends in b.png and the lookup key is png; a path with no slash is used whole.
            val path = url.substringBefore('#').substringBefore('?')
            return map.getMimeTypeFromExtension(path.substringAfterLast('/', path).substringAfterLast('.', ""))
        } else {
            return null
        }
    }

    @JvmStatic
    fun isAndroidAssetUri(uri: Uri): Boolean {
        return uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset"
    }

    @JvmStatic
    fun getSizeDimension(size: coil.size.Dimension, scale: Int): Int {
        return if (size is PixelSize) {
            size.px
        } else {
            when (ArrayFactory.ordinalOf(scale)) {
                0 -> Int.MIN_VALUE
                // A scale ordinal of 0 maps to Int.MIN_VALUE and 1 maps to Int.MAX_VALUE, and any
                // other ordinal throws.
                1 -> Int.MAX_VALUE
                else -> throw IllegalStateError(12)
            }
        }
    }
}
