/*
 * Holds three untyped slots whose roles are picked by the integer kind, so one class serves as a
 * stats repository, an HTTPS GET request, an image header reader and decoder, a font result cache,
 * an audio stage chain, a login callback, a crash-report continuation, a locale source and a
 * layout measurer. A constructor sets the kind and fills the slots, and the methods for that kind
 * then cast the slots back to the types they expect. A method called on the wrong kind fails its
 * casts with ClassCastException. Shared lists and caches are guarded by synchronizing on the list
 * itself or on the LockObject held in third. Builder kinds start empty, get their slots through
 * setters and are finished by build().
 */
package app.data2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.compose.ui.platform.AndroidComposeView

import audio.AudioStage
import audio.SilenceSkipper
import audio.SpeedPitchProcessor
import bufstreams.BufferedImageStream
import bytes.ByteSequence
import cache.ArrayConstants
import cache.ArrayMapCache
import cache.LruMap
import checks.ArgChecks
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.google.android.gms.internal.measurement.i1_2
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import crash.AppExceptionLogger
import crash.CrashController
import crash.TextHelper
import descriptors.ClassifierInfo
import encoders.EncodeException
import encoders.EncoderBase
import encoders.ObjectWriter
import encoding.Utf8Encoder
import engine.ImageResource
import engine.StatusBody
import fbcallback.UserInfoCallback
import fberror.GraphError
import fblogin.LoginHandler
import fblogin.LoginOutcome
import fblogin.LoginRequest
import fblogin.TokenLoginHandler
import gifs.AnimatedDrawable
import headerparse.ImageHeaderReader
import http.ContentType
import imageparse.HeaderParser
import imageparse.ImageOptions
import keyboard.InsetsKeyboardController
import keyboard.LegacyKeyboardController
import localewrap.JavaLocaleHolder
import logging.StatLog
import lookup.LookupSource
import measure.Measurement
import observe.InSetPredicate
import observe.ValueHolder
import parseutils.HeaderParsers
import playback.PlaybackSettings
import pools.ArrayPool
import pools.BitmapPool
import priority.TransportPriority
import protoencode.ProtoWriterContext
import providers.ServiceProvider
import settings.AppSettings
import solver.Widget
import solver.WidgetContainer
import statmodel.JsonStat
import app.stats.Stat2 as Stat
import app.stats.StatConfig
import app.stats.StatsState as StatState
import statmodel.StatStore
import app.exception.ErrorDetail as SendError
import stats.StatRepository
import stats.StoreFactory
import streams.BitmapImageResource
import streams.MarkableStream
import sync.LockObject
import tasks.TaskHelper
import text.Strings
import textlocale.AppLocale
import textlocale.AppLocaleList
import textlocale.LocaleDelegate
import transcoders.ImageTranscoder
import transport.TransportTarget
import util.Platform
import validation.Checks

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.util.Arrays
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

import javax.net.ssl.HttpsURLConnection

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds three slots whose meaning depends on [kind]; each kind uses only the members that belong to it.
 */
class Worker : SuccessContinuation<AppSettings?, Void?>,
    LocaleDelegate,
    UserInfoCallback,
    StatRepository,
    ImageTranscoder {

    /**
     * Fixed at construction. The when-branches of stopGrowingBuffers, decodeBitmap,
     * getOrientation, getImageType, getShadedImageType and toString switch on it to pick which
     * slot holds the stream, pool or parser list.
     */
    @JvmField
    val kind: Int

    /**
     * Kind-specific. For example, it holds the cached stats list for kind 19, the URL for kind 11,
     * the pool for kinds 15 and 28, the stream wrapper for kinds 14 and 27, and the LRU map for
     * the font cache.
     */
    @JvmField
    var first: Any? = null

    /**
     * Kind-specific. For example, it holds the pending stats list for kind 19, the query
     * parameters for kind 11, the pool for kinds 14 and 27, the parser list for kinds 15 and 28,
     * and the permanent map for the font cache.
     */
    @JvmField
    var second: Any? = null

    /**
     * Kind-specific. For example, it holds the lazy store for kind 19, the header map for kind 11,
     * the parser list for kinds 14 and 27, the file-descriptor wrapper for kinds 15 and 28, and
     * the LockObject for the font cache.
     */
    @JvmField
    var third: Any? = null

    /**
     * Parameters arrive in reverse slot order. The Boolean is never read; it only gives this
     * overload a signature distinct from the (first, second, third, kind) constructor.
     */
    constructor(kind: Int, third: Any?, second: Any?, first: Any?, unused: Boolean) {
        this.kind = kind
        this.third = third
        this.second = second
        this.first = first
    }

    private fun releaseChannelFileReader() {}

    // Stops the buffered stream from growing by fixing its mark limit to the current buffer size.
    private fun fixMarkLimit() {
        val stream = (first as com.bumptech.glide.load.data.h_2).d as BufferedImageStream
        synchronized(stream) {
            // Synchronizes on the stream object so that the limit change is ordered with any other
            // code that locks the same stream.
            stream.markLimit = stream.buffer.size
        }
    }

    private fun releaseFileReader() {}

    companion object {
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun buildUrl(url: String, params: Map<*, *>): String {
            val builder = StringBuilder()
            val iterator = params.entries.iterator()
            val entry = iterator.next()
            builder.append(entry.key as String)
            builder.append("=")
            builder.append(if (entry.value != null) URLEncoder.encode(entry.value as String, "UTF-8") else "")
            while (iterator.hasNext()) {
                val next = iterator.next()
                builder.append("&")
                builder.append(next.key as String)
                builder.append("=")
                builder.append(if (next.value != null) URLEncoder.encode(next.value as String, "UTF-8") else "")
            }
            val query = builder.toString()
            if (query.isEmpty()) {
                return url
            }
            if (url.contains("?")) {
                return Strings.concat(url, if (!url.endsWith("&")) "&" + query else query)
            }
            return Strings.concat3(url, "?", query)
        }

        @JvmStatic
        fun putInCache(worker: Worker, font: FontRequest, loader: FontLoader?, result: Any?) {
            val key = FontCacheKey(font)
            // All three font-cache methods lock the same LockObject from third, so a put here
            // cannot interleave with the two-map lookup in getCached or runCached.
            synchronized(worker.third as LockObject) {
                // A null result is recorded in the permanent map as an entry whose result is null,
                // so a later lookup finds the entry instead of missing. Non-null results go to the
                // size-bounded LRU map.
                if (result == null) {
                    (worker.second as ArrayMapCache).put(key, FontCacheEntry(null))
                } else {
                    (worker.first as LruMap).put(key, FontCacheEntry(result))
                }
            }
        }
    }

    /**
     * Accepts only JsonStat and returns false for anything else. DISABLED also returns false and
     * stores nothing. PENDING appends to the pending list in second, while ENABLED and
     * COLLECT_ONLY append to the cached list in first, and both then persist the stat through the
     * store. Any other state returns true without storing anything.
     */
    override fun saveStats(state: StatState, stat: Stat): Boolean {
        StatLog.debug(">> DefaultStatRepository::saveStats(stat: $stat) state: $state")
        if (stat !is JsonStat) {
            StatLog.debug(">> DefaultStatRepository::appendStats(stat: $stat) invalid stat type")
            return false
        }
        when (state) {
            StatState.DISABLED -> return false
            StatState.PENDING -> {
                val pending = second as ArrayList<Any?>
                synchronized(pending) {
                    pending.add(stat)
                }
                // The store write happens outside the list lock, so the lock is held only for the
                // in-memory add.
                store().save(stat)
            }
            StatState.ENABLED, StatState.COLLECT_ONLY -> {
                val cached = first as ArrayList<Any?>
                synchronized(cached) {
                    cached.add(stat)
                }
                store().save(stat)
            }
            else -> {}
        }
        return true
    }

    /**
     * Appends everything the store returns to the pending list. Nothing is de-duplicated, so a
     * second call adds the same records again.
     */
    override fun loadPendingStats() {
        (second as ArrayList<Any?>).addAll(store().loadAll())
    }

    // Applies the size with the minimum size cleared, then restores the minimums and lays out the root.
    fun layoutWithSize(container: WidgetContainer, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        // The minimums are zeroed before the new width and height are applied, and the saved
        // values are put back afterwards.
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        // A negative saved minimum is restored as 0, not as the negative value. For example,
        // minWidth -5 comes back as 0, and 12 comes back as 12.
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        (third as WidgetContainer).layout()
    }

    /**
     * Only the stream-backed kinds 14 and 27 cap their buffers. Kind 15 and every other kind do
     * nothing, because the file-descriptor kinds open a fresh stream for each read.
     */
    fun stopGrowingBuffers() {
        when (kind) {
            14 -> {
                val stream = (first as io.channel.com.bumptech.glide.load.data.g_2).d as MarkableStream
                synchronized(stream) {
                    stream.markLimit = stream.buffer.size
                }
                return
            }
            15 -> {}
            27 -> fixMarkLimit()
            else -> return
        }
    }

    /**
     * DISABLED wipes both lists and the store through clearStats. ENABLED and COLLECT_ONLY move
     * every pending stat into the cached list by replaying it through saveStats.
     */
    override fun onStatStatusChanged(state: StatState, config: StatConfig) {
        StatLog.debug(">> DefaultStatRepository::onStatStatusChanged() stats: $state")
        when (state) {
            StatState.DISABLED -> clearStats()
            StatState.ENABLED, StatState.COLLECT_ONLY -> {
                val pending = second as ArrayList<Any?>
                // Copies the pending list and empties it under its own lock, then replays the copy
                // outside that lock. This way saveStats, which locks the cached list and writes to
                // the store, runs without the pending lock held. For example, pending [a, b]
                // becomes empty, and the cached list gains a and b.
                val list = synchronized(pending) {
                    val copy = pending.toMutableList()
                    pending.clear()
                    copy
                }
                for (stat in list) {
                    saveStats(state, stat as JsonStat)
                }
            }
            else -> {}
        }
    }

    // Collects the children that use a match-constraint dimension in either direction.
    fun collectMatchConstraintWidgets(container: WidgetContainer) {
        // Reuses the list held in first and clears it at the start of each call, so it holds only
        // the result of the latest call.
        val widgets = first as ArrayList<Any?>
        widgets.clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children[index] as Widget
            val behaviors = widget.dimensionBehaviors
            // Index 0 of dimensionBehaviors is the horizontal behavior and index 1 the vertical
            // one, matching how measure reads them. A widget is collected if either one equals 3.
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                widgets.add(widget)
            }
        }
        // Flags the container's dependency graph after every collection, including when no widget
        // matched.
        container.dependencyGraph.dirty = true
    }

    /**
     * Returns a new list with at most count items from the head of the cached list, copied under
     * the list's lock. The caller can therefore iterate it while other threads add stats. A count
     * larger than the list returns the whole list, and a negative count makes take throw
     * IllegalArgumentException.
     */
    override fun getStats(count: Int): List<Any?> {
        val cached = first as ArrayList<Any?>
        synchronized(cached) {
            return cached.take(count)
        }
    }

    /**
     * Copies the "id" field of the user info into the result Bundle and then completes the handler
     * with the stored request. A null userInfo stores a null user ID. If "id" is missing,
     * getString throws JSONException, and the login client is completed with an error outcome that
     * carries the exception message instead.
     */
    override fun onSuccess(userInfo: JSONObject?) {
        val result = second as Bundle
        val handler = first as TokenLoginHandler
        try {
            result.putString("com.facebook.platform.extra.USER_ID", userInfo?.getString("id"))
            handler.onComplete(third as LoginRequest, result)
        } catch (e: JSONException) {
            handler.getLoginClient().complete(
                LoginOutcome.createError(handler.getLoginClient().pendingRequest, "Caught exception", e.message, null)
            )
        }
    }

    /**
     * Sets silence skipping on the stored SilenceSkipper and flushes it. Speed and pitch are each
     * clamped to the range 0.1 to 8.0, and the returned settings carry the clamped values. For
     * example, speed 10 becomes 8.0 and pitch 0.05 becomes 0.1.
     */
    fun applyPlaybackSettings(settings: PlaybackSettings): PlaybackSettings {
        val skipSilence = settings.skipSilence
        val silenceSkipper = second as SilenceSkipper
        silenceSkipper.enabled = skipSilence
        silenceSkipper.flush()
        val defaults = PlaybackSettings.DEFAULT
        val processor = third as SpeedPitchProcessor
        val sdkInt = Platform.SDK_INT
        val speed = Math.max(0.1f, Math.min(settings.speed, 8.0f))
        if (processor.speed != speed) {
            // A changed speed clears sonic, so the processor's state for the old speed is dropped.
            // An unchanged value keeps it, but flush() still runs either way.
            processor.speed = speed
            processor.sonic = null
        }
        processor.flush()
        val pitch = Math.max(0.1f, Math.min(settings.pitch, 8.0f))
        if (processor.pitch != pitch) {
            processor.pitch = pitch
            processor.sonic = null
        }
        processor.flush()
        return PlaybackSettings(speed, pitch, settings.skipSilence)
    }

    /**
     * Collects the names of all missing required properties before failing, so a single exception
     * reports every gap. For example, with both unset the message is "Missing required properties:
     * backendName priority". The byte array in second is optional and may be null.
     */
    fun build(): TransportTarget {
        var missing: String
        if (first as String? == null) {
            missing = " backendName"
        } else {
            missing = ""
        }
        if (third as TransportPriority? == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return TransportTarget(first as String, second as ByteArray?, third as TransportPriority)
    }

    /**
     * Completes the pending login request with an error outcome. A null error yields a null
     * message rather than a failure.
     */
    override fun onFailure(error: GraphError?) {
        val handler: LoginHandler = first as TokenLoginHandler
        handler.getLoginClient().complete(
            LoginOutcome.createError(handler.getLoginClient().pendingRequest, "Caught exception", error?.message, null)
        )
    }

    /**
     * Kinds 14 and 27 rewind their shared buffered stream to its mark before decoding, so bytes
     * consumed by earlier header probes are read again. Kind 15 decodes straight from the file
     * descriptor. The else branch, which covers kind 28 and any other kind, casts third to the
     * other file-descriptor wrapper.
     */
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        when (kind) {
            14 -> {
                val stream = (first as io.channel.com.bumptech.glide.load.data.g_2).d as MarkableStream
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, options)
            }
            15 -> return BitmapFactory.decodeFileDescriptor(
                (third as io.channel.com.bumptech.glide.load.data.g_2).d().fileDescriptor, null, options
            )
            27 -> {
                val stream = (first as com.bumptech.glide.load.data.h_2).d as BufferedImageStream
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, options)
            }
            else -> return BitmapFactory.decodeFileDescriptor(
                (third as com.bumptech.glide.load.data.h_2).d().fileDescriptor, null, options
            )
        }
    }

    @Throws(IOException::class)
    fun encode(value: Any?, stream: ByteArrayOutputStream) {
        val objectEncoders = first as Map<*, *>
        // The context receives both encoder maps and the fallback writer from third, so nested
        // fields can be encoded through the same lookup.
        val context = ProtoWriterContext(stream, objectEncoders, second as Map<*, *>, third as ObjectWriter)
        if (value != null) {
            val encoder: EncoderBase? = objectEncoders[value.javaClass] as ObjectWriter?
            if (encoder == null) {
                throw EncodeException("No encoder for " + value.javaClass.toString())
            }
            encoder.encode(value, context)
        }
    }

    /**
     * On success, the sent stats are taken to be the head of the cached list, and that many
     * entries are dropped from the front. For example, 5 cached and 3 sent leaves the last 2. If
     * more were sent than are cached, subList throws and the remainder becomes empty. After this,
     * the store is marked as sent, cleared and rewritten with only the remainder. When an error is
     * passed in, nothing changes.
     */
    override fun onStatsSent(stats: List<*>, error: SendError?) {
        StatLog.debug(">> DefaultStatRepository::onStatsSent(stats: ${stats.size}, e: $error")
        if (error == null) {
            val cached = first as ArrayList<Any?>
            var remaining: List<Any?>
            synchronized(cached) {
                remaining = try {
                    cached.subList(stats.size, cached.size).toList()
                } catch (e: Exception) {
                    emptyList()
                }
                cached.clear()
                cached.addAll(remaining)
                StatLog.debug(
                    "sent stats: ${stats.size}, remaining: ${remaining.size}, cached stat count: ${cached.size}"
                )
            }
            StatStore.markSent(store())
            store().deleteStored()
            store().saveAll(remaining)
        }
    }

    /**
     * Filters both in-memory lists, each under its own lock, using an InSetPredicate over the
     * given keys, and then deletes the same keys from the store.
     */
    override fun removeStats(keys: Set<*>) {
        val cached = first as ArrayList<Any?>
        synchronized(cached) {
            cached.removeAll(InSetPredicate(keys, 1))
        }
        val pending = second as ArrayList<Any?>
        synchronized(pending) {
            pending.removeAll(InSetPredicate(keys, 2))
        }
        store().delete(keys)
    }

    // Sends a GET request to the stored URL with the stored query parameters and headers.
    @Throws(IOException::class)
    fun execute(): StatusBody {
        var body: String? = null
        var stream: InputStream? = null
        var connection: HttpsURLConnection? = null
        try {
            val url = buildUrl(first as String, second as Map<*, *>)
            val message = "GET Request URL: " + url
            // Priority 2 is Log.VERBOSE, so the request URL is only logged when verbose logging is
            // enabled for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
            connection = URL(url).openConnection() as HttpsURLConnection
            // Both the connect and read timeouts are 10 seconds, so a stalled server ends in an
            // IOException instead of hanging.
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            // Adds every entry of the header map from third as a request property. Keys and values
            // must be Strings or the casts fail.
            for ((key, value) in third as HashMap<*, *>) {
                connection.addRequestProperty(key as String, value as String)
            }
            connection.connect()
            val responseCode = connection.responseCode
            // HttpURLConnection's getInputStream throws IOException for HTTP error status codes,
            // so such responses propagate as exceptions and never reach the StatusBody.
            stream = connection.inputStream
            if (stream != null) {
                val reader: Reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                // Reads the body as UTF-8 in 8192-character chunks, and only the characters
                // actually read each time are appended.
                val chars = CharArray(8192)
                val builder = StringBuilder()
                while (true) {
                    val read = reader.read(chars)
                    if (read == -1) {
                        break
                    }
                    builder.append(chars, 0, read)
                }
                body = builder.toString()
            }
            return StatusBody(responseCode, body, 1)
        } finally {
            // The finally block closes the stream and disconnects even when a step above throws.
            // Either may be null if the failure happened before it was set.
            stream?.close()
            connection?.disconnect()
        }
    }

    /**
     * Checks the LRU map first and then the permanent map, both under the shared lock. A null
     * return means neither map has the key. This is distinct from an entry whose result is null,
     * which records an earlier null load.
     */
    fun getCached(font: FontRequest, loader: FontLoader?): FontCacheEntry? {
        val key = FontCacheKey(font)
        var entry: FontCacheEntry?
        synchronized(third as LockObject) {
            entry = (first as LruMap).get(key) as FontCacheEntry?
            if (entry == null) {
                entry = (second as ArrayMapCache).get(key) as FontCacheEntry?
            }
        }
        return entry
    }

    /**
     * The store is created by the Lazy in third on first access and then reused. For kind 19, that
     * Lazy uses the default synchronized mode, so only one store is built.
     */
    fun store(): StatStore {
        return (third as Lazy<*>).value as StatStore
    }

    @Throws(IOException::class)
    fun getOrientation(): Int {
        when (kind) {
            14 -> {
                val stream = (first as io.channel.com.bumptech.glide.load.data.g_2).d as MarkableStream
                stream.reset()
                return HeaderParsers.getOrientation(second as ArrayPool, stream, third as List<*>)
            }
            15 -> {
                val rewinder = third as io.channel.com.bumptech.glide.load.data.g_2
                val pool = first as ArrayPool
                val parsers = second as List<*>
                for (index in 0 until parsers.size) {
                    val parser = parsers[index] as HeaderParser
                    var stream: MarkableStream? = null
                    val orientation = try {
                        stream = MarkableStream(FileInputStream(rewinder.d().fileDescriptor), pool)
                        parser.getOrientation(stream, pool)
                    } finally {
                        try {
                            stream?.close()
                        } catch (ignored: IOException) {
                        }
                        rewinder.d()
                    }
                    if (orientation != -1) {
                        return orientation
                    }
                }
                return -1
            }
            27 -> {
                val stream = (first as com.bumptech.glide.load.data.h_2).d as BufferedImageStream
                stream.reset()
                return j1_2.v(second as ArrayPool, stream, third as List<*>)
            }
            else -> {
                val rewinder = third as com.bumptech.glide.load.data.h_2
                val pool = first as ArrayPool
                val parsers = second as List<*>
                for (index in 0 until parsers.size) {
                    val parser = parsers[index] as ImageHeaderReader
                    var stream: BufferedImageStream? = null
                    val orientation = try {
                        stream = BufferedImageStream(FileInputStream(rewinder.d().fileDescriptor), pool)
                        parser.getOrientation(stream, pool)
                    } finally {
                        try {
                            stream?.close()
                        } catch (ignored: IOException) {
                        }
                        rewinder.d()
                    }
                    if (orientation != -1) {
                        return orientation
                    }
                }
                return -1
            }
        }
    }

    @Throws(IOException::class)
    fun getImageType(): ImageType {
        when (kind) {
            27 -> {
                val stream = (first as com.bumptech.glide.load.data.h_2).d as BufferedImageStream
                stream.reset()
                return j1_2.w(second as ArrayPool, stream, third as List<*>)
            }
            else -> {
                val rewinder = third as com.bumptech.glide.load.data.h_2
                val pool = first as ArrayPool
                val parsers = second as List<*>
                for (index in 0 until parsers.size) {
                    val parser = parsers[index] as ImageHeaderReader
                    var stream: BufferedImageStream? = null
                    val type = try {
                        stream = BufferedImageStream(FileInputStream(rewinder.d().fileDescriptor), pool)
                        parser.getType(stream)
                    } finally {
                        try {
                            stream?.close()
                        } catch (ignored: IOException) {
                        }
                        rewinder.d()
                    }
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }
                return ImageType.UNKNOWN
            }
        }
    }

    @Throws(IOException::class)
    fun getShadedImageType(): io.channel.com.bumptech.glide.load.ImageHeaderParser.ImageType {
        when (kind) {
            14 -> {
                val stream = (first as io.channel.com.bumptech.glide.load.data.g_2).d as MarkableStream
                stream.reset()
                return HeaderParsers.getType(second as ArrayPool, stream, third as List<*>)
            }
            else -> {
                val rewinder = third as io.channel.com.bumptech.glide.load.data.g_2
                val pool = first as ArrayPool
                val parsers = second as List<*>
                for (index in 0 until parsers.size) {
                    val parser = parsers[index] as HeaderParser
                    var stream: MarkableStream? = null
                    val type = try {
                        stream = MarkableStream(FileInputStream(rewinder.d().fileDescriptor), pool)
                        parser.getType(stream)
                    } finally {
                        try {
                            stream?.close()
                        } catch (ignored: IOException) {
                        }
                        rewinder.d()
                    }
                    if (type != io.channel.com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                }
                return io.channel.com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN
            }
        }
    }

    // True when the resolved value changed or a linked result is stale.
    fun isStale(): Boolean {
        // Compares identity, not equality: the value in first's holder is checked against the
        // value captured when this instance was built. When they match, staleness comes only from
        // walking the chain in second. For example, with chain A to B, if A is unchanged but B's
        // value changed, A reports true.
        if ((first as ValueHolder).value === third) {
            val next = second as Worker?
            if (next == null || !next.isStale()) {
                return false
            }
        }
        return true
    }

    /**
     * Returns false when the cached count is at or below lowerThreshold. Without fromAuth, a
     * negative batch size blocks sending. Otherwise sending happens when the count equals
     * batchSize or is a multiple of 20. For example, with lowerThreshold 10 and batchSize 50, a
     * count of 40 sends and 45 does not.
     */
    override fun shouldSendStats(config: StatConfig, fromAuth: Boolean): Boolean {
        val size = (first as ArrayList<*>).size
        val lowerThreshold = config.lowerThreshold
        val message = TextHelper.appendCounts(
            "++ DefaultStatRepository appendStatAsJson. count: ", size, lowerThreshold, " lowerThreshold=",
            ", fromAuth="
        ).append(fromAuth).toString()
        StatLog.debug(message)
        if (size <= lowerThreshold) {
            return false
        }
        if (!fromAuth) {
            val batchSize = config.batchSize
            if (batchSize < 0) {
                return false
            }
            if (size != batchSize) {
                if (size.mod(20) != 0) {
                    return false
                }
            }
        } else {
            // If no last-sent time is stored, the default is the same c_2.f() reading that elapsed
            // subtracts it from. In that case elapsed is the difference between two nearly
            // simultaneous calls, and any positive minimum interval blocks the send.
            val lastSentAt = store().preferences().getLong("PREFERENCE_KEY_LAST_SENT_AT", com.bumptech.glide.c_2.f())
            // The interval in seconds is turned into milliseconds, so minIntervalSeconds 60
            // becomes 60000 before it is compared with elapsed.
            val minInterval = config.minIntervalSeconds * 1000
            val elapsed = com.bumptech.glide.c_2.f() - lastSentAt
            StatLog.debug(
                Strings.builderWithLong(lastSentAt, "++ DefaultStatRepository lastSentAt: ", ", interval: ")
                    .append(elapsed).append(", minInterval: ").append(minInterval).toString()
            )
            if (elapsed < minInterval) {
                return false
            }
        }
        return true
    }

    fun measure(measurer: androidx.constraintlayout.widget.e_2, widget: Widget, strategy: Int): Boolean {
        val behaviors = widget.dimensionBehaviors
        val horizontal = behaviors[0]
        // One Measurement from second is reused for every call and overwritten each time, so calls
        // on the same instance must not overlap.
        val measurement = second as Measurement
        measurement.horizontalBehavior = horizontal
        measurement.verticalBehavior = behaviors[1]
        measurement.horizontalDimension = widget.getWidth()
        measurement.verticalDimension = widget.getHeight()
        measurement.needsSolverPass = false
        measurement.strategy = strategy
        val horizontalMatch = measurement.horizontalBehavior == 3
        val verticalMatch = measurement.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val defaults = widget.matchConstraintDefaults
        // A match-constraint axis with a positive dimension ratio and default 4 is passed to the
        // measurer as behavior 1 instead of 3. The widget's own behavior array is not modified.
        if (horizontalUseRatio && defaults[0] == 4) {
            measurement.horizontalBehavior = 1
        }
        if (verticalUseRatio && defaults[1] == 4) {
            measurement.verticalBehavior = 1
        }
        measurer.b(widget, measurement)
        widget.setWidth(measurement.measuredWidth)
        widget.setHeight(measurement.measuredHeight)
        widget.hasBaseline = measurement.measuredHasBaseline
        widget.setBaselineDistance(measurement.measuredBaseline)
        // Strategy is reset to 0 after the results are copied back, so a stale strategy is not
        // carried into the next call. needsSolverPass is read last because the measurer may set
        // it.
        measurement.strategy = 0
        return measurement.needsSolverPass
    }

    /**
     * Rebuilds the converted list only on the first call or when LocaleList.getDefault() returns a
     * different instance than the one cached in first, compared by identity. Otherwise it returns
     * the cached list in second. Both the check and the update happen under the lock in third.
     */
    override fun getCurrent(): AppLocaleList {
        val localeList = LocaleList.getDefault()
        synchronized(third as LockObject) {
            val current = second as AppLocaleList?
            if (current == null || localeList !== first as LocaleList?) {
                val size = localeList.size()
                val locales = ArrayList<AppLocale>(size)
                for (position in 0 until size) {
                    val locale = localeList.get(position)
                    val holder = JavaLocaleHolder(2, locale)
                    locales.add(AppLocale(holder))
                }
                val result = AppLocaleList(locales)
                first = localeList
                second = result
                return result
            }
            return current
        }
    }

    /**
     * A null settings value logs a warning and resolves to an already completed task. Otherwise
     * the returned task waits for both the exception logging and the report sending to finish.
     */
    override fun then(settings: AppSettings?): Task<Void?> {
        val task: Task<Void?>
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            task = TaskHelper.forResult(null)
        } else {
            val controller = third as CrashController
            task = TaskHelper.whenAll(
                Arrays.asList(
                    AppExceptionLogger.log(controller.core),
                    controller.core.reportSender.sendReports(
                        if (controller.enabled) second as String? else null,
                        first as Executor
                    )
                )
            )
        }
        return task
    }

    /**
     * Only kind 20 gets a custom form, and null parts are left out. For example, with only a uri
     * set, the result is "NavDeepLinkRequest{ uri=<uri> }". Every other kind uses Object's
     * toString.
     */
    override fun toString(): String {
        when (kind) {
            20 -> {
                val builder = StringBuilder("NavDeepLinkRequest{")
                val uri = first as Uri?
                if (uri != null) {
                    builder.append(" uri=")
                    builder.append(uri.toString())
                }
                val action = second as String?
                if (action != null) {
                    builder.append(" action=")
                    builder.append(action)
                }
                val mimeType = third as String?
                if (mimeType != null) {
                    builder.append(" mimetype=")
                    builder.append(mimeType)
                }
                return builder.append(" }").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * A BitmapDrawable is rewrapped as a pooled bitmap resource using the pool in first and passed
     * to the transcoder in second. An AnimatedDrawable goes unchanged to the transcoder in third.
     * Any other drawable yields null.
     */
    override fun transcode(resource: ImageResource, options: ImageOptions): ImageResource? {
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            val bitmapResource = BitmapImageResource.obtain(first as BitmapPool, bitmap)
            return (second as ImageTranscoder).transcode(bitmapResource, options)
        }
        if (drawable is AnimatedDrawable) {
            return (third as ImageTranscoder).transcode(resource, options)
        }
        return null
    }

    // Returns a cached result when present, otherwise loads it and caches it.
    suspend fun runCached(font: FontRequest, loader: FontLoader, load: FontLoadFunction): Any? {
        val key = FontCacheKey(font)
        // The lookup order is the same as in getCached: the LRU map first, then the permanent map.
        // A hit returns its stored result, which may be null for a recorded failed load.
        synchronized(third as LockObject) {
            var entry = (first as LruMap).get(key) as FontCacheEntry?
            if (entry == null) {
                entry = (second as ArrayMapCache).get(key) as FontCacheEntry?
            }
            if (entry != null) {
                return entry.result
            }
        }
        // Results go to the permanent cache only when this flag is set.
        val forever = false
        // The load runs outside the lock because a suspending call cannot be made inside a
        // synchronized block, and this also keeps other cache calls unblocked while it runs. Two
        // callers that miss on the same key will both run the load.
        val result = load.invoke()
        synchronized(third as LockObject) {
            // Null results are always recorded permanently, so the same request is not loaded
            // again. Because forever is false here, non-null results go only to the LRU map.
            if (result == null) {
                (second as ArrayMapCache).put(key, FontCacheEntry(null))
            } else if (forever) {
                (second as ArrayMapCache).put(key, FontCacheEntry(result))
            } else {
                (first as LruMap).put(key, FontCacheEntry(result))
            }
        }
        return result
    }

    /**
     * This is the builder setter for build(). Null is rejected immediately, so build() reports a
     * missing backendName only if this setter was never called.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        first = backendName
    }

    /**
     * Null is rejected here, and build() fails if no priority was ever set.
     */
    fun setPriority(priority: TransportPriority?) {
        if (priority == null) {
            throw NullPointerException("Null priority")
        }
        third = priority
    }

    /**
     * Empties each in-memory list under its own lock, one after the other, and then clears the
     * persisted store.
     */
    override fun clearStats() {
        val cached = first as ArrayList<*>
        synchronized(cached) {
            cached.clear()
        }
        val pending = second as ArrayList<*>
        synchronized(pending) {
            pending.clear()
        }
        store().clear()
    }

    /**
     * Locale.forLanguageTag does not throw on an ill-formed tag. It parses the well-formed prefix,
     * which may give an empty locale.
     */
    override fun parseLanguageTag(languageTag: String): JavaLocaleHolder {
        val locale = Locale.forLanguageTag(languageTag)
        return JavaLocaleHolder(2, locale)
    }

    /**
     * All three slots stay null. They are filled later through the setters or by writing the
     * fields directly.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 19 stats repository. first is the cached list and second the pending list, and each is
     * synchronized on itself. The store is built lazily from the context and app ID on the first
     * store() call.
     */
    constructor(context: Context, appId: String) {
        kind = 19
        first = ArrayList<Any?>()
        second = ArrayList<Any?>()
        third = lazy(StoreFactory(context, appId, 1))
    }

    constructor(source: LookupSource, helper: i1_2) {
        kind = 13
        first = source
        second = helper
        third = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Kind 11 GET request. The caller's params map is stored by reference, and third starts as an
     * empty header map that execute() sends as request properties.
     */
    constructor(url: String, params: HashMap<*, *>) {
        kind = 11
        first = url
        second = params
        third = HashMap<Any?, Any?>()
    }

    /**
     * Kind 14 puts the pool in second and the parsers in third, which is the reverse of kind 15,
     * where the pool is in first. Both arguments are checked before first wraps the stream.
     */
    constructor(pool: ArrayPool, stream: InputStream, parsers: List<*>) {
        kind = 14
        ArgChecks.checkNotNull(pool, "Argument must not be null")
        second = pool
        ArgChecks.checkNotNull(parsers, "Argument must not be null")
        third = parsers
        first = io.channel.com.bumptech.glide.load.data.g_2(stream, pool)
    }

    /**
     * The Byte is not read; it only gives this overload its own signature. The slot layout matches
     * kind 14: wrapper, pool, parsers.
     */
    constructor(stream: InputStream, parsers: List<*>, pool: ArrayPool, unused: Byte) {
        kind = 27
        Checks.checkNotNull(pool, "Argument must not be null")
        second = pool
        Checks.checkNotNull(parsers, "Argument must not be null")
        third = parsers
        first = com.bumptech.glide.load.data.h_2(stream, pool)
    }

    constructor(view: AndroidComposeView) {
        kind = 2
        first = view
        // The lazy in second uses NONE mode, so it is not synchronized, and it receives this
        // before the constructor finishes. third is chosen before anything else reads it.
        second = lazy(LazyThreadSafetyMode.NONE, ServiceProvider(2, this))
        // API levels below 30 get LegacyKeyboardController, and 30 and above get
        // InsetsKeyboardController.
        third = if (Build.VERSION.SDK_INT < 30) LegacyKeyboardController(view) else InsetsKeyboardController(view)
    }

    /**
     * Kind 6. outer may be null.
     */
    constructor(classifier: ClassifierInfo, arguments: List<*>, outer: Worker?) {
        kind = 6
        first = classifier
        second = arguments
        third = outer
    }

    /**
     * Kind 26. collectMatchConstraintWidgets fills the list in first, measure reuses the
     * Measurement in second, and layoutWithSize lays out the container in third.
     */
    constructor(container: WidgetContainer) {
        kind = 26
        first = ArrayList<Any?>()
        second = Measurement(0)
        third = container
    }

    /**
     * Kind 15 puts the pool in first, the parsers in second and the file-descriptor wrapper in
     * third. This is the layout that getOrientation and getShadedImageType read for kind 15.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: List<*>, pool: ArrayPool) {
        kind = 15
        ArgChecks.checkNotNull(pool, "Argument must not be null")
        first = pool
        ArgChecks.checkNotNull(parsers, "Argument must not be null")
        second = parsers
        third = io.channel.com.bumptech.glide.load.data.g_2(descriptor)
    }

    /**
     * Kind 28 uses the same slot layout as kind 15 but the other wrapper type. The Byte is not
     * read.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: List<*>, pool: ArrayPool, unused: Byte) {
        kind = 28
        Checks.checkNotNull(pool, "Argument must not be null")
        first = pool
        Checks.checkNotNull(parsers, "Argument must not be null")
        second = parsers
        third = com.bumptech.glide.load.data.h_2(descriptor)
    }

    // Appends a silence skipper and a speed/pitch processor to the given stages.
    constructor(stages: Array<AudioStage>) {
        kind = 12
        // The array is grown by two slots. The silence skipper and the processor fill the last
        // two, after all the stages passed in.
        val allStages = Arrays.copyOf(stages, stages.size + 2)
        first = allStages
        val silenceSkipper = SilenceSkipper()
        val empty = AudioStage.EMPTY_BUFFER
        silenceSkipper.inputBuffer = empty
        silenceSkipper.outputBuffer = empty
        silenceSkipper.sampleRate = -1
        silenceSkipper.channelCount = -1
        silenceSkipper.silenceBytes = Platform.EMPTY_BYTES
        silenceSkipper.paddingBytes = Platform.EMPTY_BYTES
        // The same skipper and processor instances are also kept in second and third, so
        // applyPlaybackSettings changes the stages that sit in the array.
        second = silenceSkipper
        val processor = SpeedPitchProcessor()
        // Speed and pitch start at 1.0, and the rates and channel count start at -1 until they are
        // configured.
        processor.speed = 1.0f
        processor.pitch = 1.0f
        processor.sampleRate = -1
        processor.channelCount = -1
        processor.outputSampleRate = -1
        processor.buffer = empty
        processor.shortBuffer = empty.asShortBuffer()
        processor.outputBuffer = empty
        processor.pendingOutputSampleRate = -1
        third = processor
        allStages[stages.size] = silenceSkipper
        allStages[stages.size + 1] = processor
    }

    constructor(resolveResult: ResolveResult, next: Worker?) {
        kind = 9
        first = resolveResult
        second = next
        // Captures the value at construction, and isStale compares against it by identity.
        third = resolveResult.value
    }

    /**
     * Kind 1 continuation. The executor, the session ID and the controller are read by then().
     */
    constructor(controller: CrashController, executor: Executor, sessionId: String?) {
        kind = 1
        third = controller
        first = executor
        second = sessionId
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 7 gets only a lock. Kind 24 gets a random UUID boundary encoded as bytes, the
        // default content type and an empty list. Every other kind gets the font-cache layout: an
        // LRU map, an empty permanent map and a lock.
        when (kind) {
            7 -> third = LockObject(7)
            24 -> {
                val boundary = UUID.randomUUID().toString()
                val empty = ByteSequence.EMPTY
                first = Utf8Encoder.encode(boundary)
                second = ContentType.DEFAULT
                third = ArrayList<Any?>()
            }
            else -> {
                first = LruMap()
                val permanentCache = ArrayMapCache()
                // The permanent map starts with the shared empty arrays and a count of 0, so
                // nothing is allocated until the first put.
                permanentCache.hashes = ArrayConstants.EMPTY_INTS
                permanentCache.slots = ArrayConstants.EMPTY_OBJECTS
                permanentCache.count = 0
                second = permanentCache
                third = LockObject(7)
            }
        }
    }
}
