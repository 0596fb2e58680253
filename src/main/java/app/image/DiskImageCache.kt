/*
 * Hands out the single cache instance and its bitmap pool. Once close has run, every later
 * getDiskLruCache call fails instead of returning the closed cache.
 */
package app.image

import cache.BufferedSource
import com.bumptech.glide.b_2
import image.loading.closeQuietly
import java.io.File

class DiskImageCache(
		private val diskLruCache: BufferedSource?,
		cacheDirectory: File,
		private val bitmapPool: b_2,
) : DiskCache() {
	private var closed = false
	
	init {
		require(cacheDirectory.isDirectory) { "cacheDirectory must be a directory." }
	}

	override fun getBitmapPool(): b_2 = bitmapPool

	@Synchronized
	override fun close() {
		closed = true
		diskLruCache?.closeQuietly()
	}

	@Synchronized
	override fun getDiskLruCache(): BufferedSource {
		// Throws IllegalStateException after close.
		check(!closed) { "closed" }
		return diskLruCache!!
	}
}
