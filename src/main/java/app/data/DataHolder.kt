/*
 * Acts as one of several small helpers depending on the integer tag fixed at construction: a lazy
 * codec list, a backend factory, a weak bitmap cache, a float vector, a long array, a byte-buffer
 * reader of variable-length integers, a call limiter and an animation result. Each constructor
 * sets the tag and fills payload and runnable with what that role's methods cast them to. Calling
 * a method whose role does not match the tag fails with a cast exception. The cache methods share
 * runnable as an operation counter that triggers trimCache.
 */
package app.data

import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecList
import android.view.View
import androidx.compose.animation.core.AnimationState
import app.animation.ArrayFactory
import backend.Backend
import backend.BackendFactory
import backend.DefaultBackend
import backend.NullBackend
import com.google.android.exoplayer2.util.ParsableByteArray as Buffer2
import cache.CacheEntry
import cache.CacheResult
import cache.WeakBitmapCache
import coil.memory.MemoryCache.Key as CacheKey
import codec.CodecListSource
import app.lru.PatternMap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import extractor.Config
import com.google.android.exoplayer2.extractor.ExtractorInput as Input
import function.Transformer
import layout.Node
import com.google.android.exoplayer2.ParserException as MalformedDataException
import result.Result
import ui.ViewCommand
import java.io.EOFException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.regex.Pattern

/**
 * Shared holder whose [defaultBackend] tag selects the role an instance plays;
 * [payload] and [runnable] are interpreted according to that role.
 */
@Suppress("UNCHECKED_CAST")
class DataHolder : CodecListSource, Transformer, BackendFactory, ViewCommand, WeakBitmapCache {
  override fun getCodecCount(): Int {
    // The codec list is fetched once, with runnable passed as the MediaCodecList kind, and then
    // reused by getCodecInfo.
    if ((payload as Array<MediaCodecInfo>?) == null) {
      payload = MediaCodecList(runnable).codecInfos
    }
    return (payload as Array<MediaCodecInfo>).size
  }

  override fun createBackend(factoryType: Int): Backend {
    var backend: Backend
    // Type 5 always yields the shared NullBackend; any other type lazily creates one
    // DefaultBackend and returns that same instance on later calls.
    if (factoryType == 5) {
      backend = NullBackend.INSTANCE
    } else {
      if ((payload as DefaultBackend?) == null) {
        payload = DefaultBackend(runnable, false)
      }
      backend = payload as DefaultBackend
    }
    return backend
  }

  override fun getCodecInfo(codecIndex: Int): MediaCodecInfo {
    if ((payload as Array<MediaCodecInfo>?) == null) {
      payload = MediaCodecList(runnable).codecInfos
    }
    return (payload as Array<MediaCodecInfo>)[codecIndex]
  }

  override fun supportsSecurePlayback(mimeType: String, capabilities: CodecCapabilities): Boolean {
    return capabilities.isFeatureSupported("secure-playback")
  }

  /**
   * Set once by each constructor; methods for another role must not be called on this instance.
   */
  @JvmField
  val defaultBackend: Int

  @JvmField
  var payload: Any? = null

  /**
   * Depending on role, this is a codec-list kind, element count, operation counter, bytes-read
   * total, sheet state or flag.
   */
  @JvmField
  var runnable: Int = 0

  constructor(tag: Char, defaultBackend: Int) {
    this.defaultBackend = defaultBackend
  }

  constructor(runnable: Int, defaultBackend: Int, payload: Any?) {
    this.defaultBackend = defaultBackend
    this.payload = payload
    this.runnable = runnable
  }

  constructor(runnable: Int, serializable: Serializable?, defaultBackend: Int) {
    this.defaultBackend = defaultBackend
    this.runnable = runnable
    payload = serializable
  }

  constructor(runnable: Int, defaultBackend: Int) {
    this.defaultBackend = defaultBackend
    when (defaultBackend) {
      14 -> {
        this.runnable = runnable
        // The array length equals runnable, which dotProduct uses as its loop bound.
        payload = Array(runnable) { 0.0f }
      }
      else -> this.runnable = runnable
    }
  }

  constructor(defaultBackend: Int, tag: Byte) {
    this.defaultBackend = defaultBackend
    when (defaultBackend) {
      // Tag 13 is the weak bitmap cache, tag 15 a fixed 32-slot long array, and any other tag an
      // 8-byte buffer for readVarInt.
      13 -> payload = LinkedHashMap<CacheKey, ArrayList<CacheEntry>>()
      // runnable stays 0 here, so getEntry rejects every index until runnable is raised.
      15 -> payload = LongArray(32)
      else -> payload = Buffer2(8)
    }
  }

  constructor(config: Config) {
    defaultBackend = 7
    payload = config
  }

  constructor(node: Node, runnable: Int) {
    defaultBackend = 5
    payload = node
    this.runnable = runnable
  }

  constructor(endState: AnimationState<*, *>, endReason: Int) {
    defaultBackend = 18
    com.google.android.gms.internal.gtm.a_2.q(endReason, "endReason")
    payload = endState
    runnable = endReason
  }

  constructor(playSilence: Boolean) {
    defaultBackend = 6
    runnable = if (playSilence) 1 else 0
  }

  @Synchronized
  fun cachePattern(cacheKey: Any?, pattern: Pattern?) {
    (payload as PatternMap).put(cacheKey, pattern)
  }

  override fun call(type: Any?): Any? {
    var result = type as Result?
    val limit: Long = (payload as Config).limit
    // A limit of 0 disables counting and the input passes through unchanged. With limit 2, calls
    // one and two return Result(1, 1) and Result(1, 2); the third and later calls return the
    // input.
    if (limit != 0L) {
      val next = runnable + 1
      runnable = next
      if (next <= limit) {
        result = Result(1, next, null)
      }
    }
    return result
  }

  @Synchronized
  override fun get(key: CacheKey): CacheResult? {
    val list = (payload as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>)[key] ?: return null
    var cacheResult: CacheResult? = null
    val size = list.size
    // Lists are kept in descending level order, so the first entry with a live bitmap is the
    // highest-level one still available.
    for (i in 0 until size) {
      val cacheEntry: CacheEntry = list[i]
      val bitmap = cacheEntry.reference.get()
      val candidate = if (bitmap == null) null else CacheResult(bitmap, cacheEntry.map)
      if (candidate != null) {
        cacheResult = candidate
        break
      }
    }
    // Tests the value before the increment: starting from 0, the eleventh cache operation triggers
    // a trim, which resets the counter.
    if (runnable++ >= 10) {
      trimCache()
    }
    return cacheResult
  }

  override fun handleEvent(view: View): Boolean {
    (payload as BottomSheetBehavior<*>).setState(runnable)
    return true
  }

  fun dotProduct(other: DataHolder): Float {
    var result = 0.0f
    // Reads runnable elements from both arrays, so the other holder's array must be at least as
    // long.
    for (i in 0 until runnable) {
      val floatValue = (payload as Array<Float>)[i]
      result += (other.payload as Array<Float>)[i] * floatValue
    }
    return result
  }

  @Synchronized
  override fun onLoadComplete(key: CacheKey, decodeResult: Bitmap, map: Map<*, *>, batchTag: Int) {
    val cache = payload as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>
    var list = cache[key]
    if (list == null) {
      list = ArrayList()
      cache[key] = list
    }
    // The identity hash gives a cheap check before comparing the weak reference to the same
    // bitmap.
    val i: Int = System.identityHashCode(decodeResult)
    val cacheEntry = CacheEntry(i, WeakReference(decodeResult), map, batchTag)
    val size = list.size
    var i2 = 0
    // Entries are kept ordered by descending level; an entry for the same bitmap is replaced.
    while (true) {
      if (i2 >= size) {
        list.add(cacheEntry)
        break
      }
      val cacheEntry2: CacheEntry = list[i2]
      // Example: with levels [5, 3] and a new level 4, index 0 is skipped and the entry is
      // inserted at index 1, giving [5, 4, 3].
      if (batchTag < cacheEntry2.level) {
        i2++
        continue
      }
      // A replacement happens only when the first slot with a lower or equal level holds this same
      // bitmap; otherwise the entry is inserted before that slot.
      if (cacheEntry2.hash == i && cacheEntry2.reference.get() === decodeResult) {
        list[i2] = cacheEntry
      } else {
        list.add(i2, cacheEntry)
      }
      break
    }
    if (runnable++ >= 10) {
      trimCache()
    }
  }

  @Synchronized
  override fun onTrimMemory(level: Int) {
    // Level 20 is excluded even though it is above 10.
    if (level >= 10 && level != 20) {
      trimCache()
    }
  }

  override fun isReady(): Boolean {
    return true
  }

  /**
   * Reads a variable-length integer whose byte count is given by the leading zero bits
   * of the first byte. Returns [Long.MIN_VALUE] when the first byte is zero.
   */
  @Throws(MalformedDataException::class, EOFException::class, InterruptedException::class)
  fun readVarInt(input: Input): Long {
    val buffer = payload as Buffer2
    val byteArray: ByteArray = buffer.data
    var index = 0
    input.readFully(byteArray, 0, 1, false)
    val firstByte = buffer.data[0].toInt() and 0xff
    if (firstByte == 0) {
      return Long.MIN_VALUE
    }
    var mask = 128
    var extraBytes = 0
    // Each leading zero bit adds one byte. The first byte is nonzero, so at most 7 extra bytes
    // follow, which fits the 8-byte buffer. Example: 0x41 gives mask 0x40 and one extra byte b,
    // and the value is 0x01 shl 8 plus b.
    while ((firstByte and mask) == 0) {
      mask = mask shr 1
      extraBytes++
    }
    var value = firstByte and mask.inv()
    input.readFully(buffer.data, 1, extraBytes, false)
    while (index < extraBytes) {
      val data = buffer.data
      index++
      value = (data[index].toInt() and 0xff) + (value shl 8)
    }
    // Adds the total bytes consumed, marker byte included, to the running count.
    runnable = extraBytes + 1 + runnable
    return value.toLong()
  }

  /** Drops entries whose bitmaps have been collected, and keys left without entries. */
  fun trimCache() {
    runnable = 0
    val iterator = (payload as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>).values.iterator()
    while (iterator.hasNext()) {
      val list = iterator.next()
      // A list with zero or one entry is dropped unless its single bitmap is still reachable.
      if (list.size <= 1) {
        val cacheEntry = list.firstOrNull()
        var bitmap: Bitmap? = null
        if (cacheEntry != null) {
          val reference = cacheEntry.reference
          if (reference != null) {
            bitmap = reference.get()
          }
        }
        if (bitmap == null) {
          iterator.remove()
        }
        continue
      }
      val size = list.size
      var removed = 0
      for (i in 0 until size) {
        // Shifts the index back by the number already removed. Example: with [live, dead, dead],
        // indices 1 and then 1 again are removed, leaving [live].
        val element = i - removed
        if (list[element].reference.get() == null) {
          list.removeAt(element)
          removed++
        }
      }
      if (list.isEmpty()) {
        iterator.remove()
      }
    }
  }

  /**
   * Returns the value stored at [index].
   *
   * @throws IndexOutOfBoundsException if [index] is outside the current size.
   */
  fun getEntry(index: Int): Long {
    // runnable acts as the logical size, which is separate from the 32-slot capacity.
    if (index < 0 || index >= runnable) {
      throw IndexOutOfBoundsException(
        ("Invalid index " + index + ", size is " + runnable)
      )
    }
    return (payload as LongArray)[index]
  }

  override fun toString(): String {
    when (defaultBackend) {
      18 ->
        return "AnimationResult(endReason=" + ArrayFactory.nameOf(runnable) + ", endState=" + (payload as AnimationState<*, *>) + ")"
      else -> return super.toString()
    }
  }
}
