package image

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide

/** The image at url as a bitmap, loaded through Glide; blocks, so it runs off the main thread. */
fun setPagerAdapter(url: String, context: Context): Bitmap? = Glide.with(context).asBitmap().load(url).submit().get()
