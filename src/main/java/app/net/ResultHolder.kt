/*
 * Bundles an integer kind with two untyped slots, data and extra, and implements many unrelated
 * callback and helper interfaces over them. Each constructor fixes kind and fills the slots with
 * the objects one role needs, and the methods cast the slots back to those types, so callers must
 * use only the methods that match the constructor they chose or a ClassCastException follows. Some
 * roles keep state between calls: the extractor chooser caches its pick in extra, the channel
 * iterator keeps a one-element lookahead in extra that hasNext fills and next clears, and the
 * annotation registry grows two collections under the object's monitor. The companion builds a
 * JSON-quoted select table and a file lock that is released through release.
 */
@file:Suppress("UNCHECKED_CAST")

package app.net

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import annotations.NullabilityStates
import apicall.ApiCall
import apicall.ApiCallback
import apicall.ApiResponse
import apicall.HttpException
import arraymaps.CompactMap
import auth.AuthApiClient
import auth.TokenManager
import bitmapresources.BitmapResource
import bitmaps.BitmapPool
import bytes.Buffer
import bytes.ByteString
import bytes.SelectOptions
import cache.BoundedCache
import cache.ExceptionCatchingStream
import cache.MultiClassKey
import callbacks.DispatchTask
import calls.CallbackExecutorCall
import calls.CallbackExecutorSource
import calls.PendingCall
import calls.ResponseAdapter
import calls.ServerResponse
import channels.BufferChannel
import channels.ChannelSymbols
import channels.ClosedMarker
import channels.ReceiveHasNext
import channels.RemoveReceiveOnCancel
import checks.Checks
import codec.ExchangeCodec
import com.kakao.sdk.auth.model.AccessTokenResponse
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import connection.ActiveCall
import containers.ValueHolder
import coroutines.ContinuationSupport
import decoding.BufferedStream
import decoding.DecodeCallbacks
import digests.DigestHolder
import encoding.Key
import encoding.Options
import encoding.ResourceEncoder
import enhancement.EnhancementBuilder
import enhancementinfo.FunctionEnhancementBuilder
import enhancementinfo.FunctionEnhancementInfo
import enhancementinfo.TypeEnhancementInfo
import extractor.Extractor
import extractor.ExtractorInput
import extractor.TrackOutput
import factories.SwitchFactory
import formats.UnrecognizedFormatException
import hex.HexChars
import http.HttpCallback
import http.HttpResponse
import http.Url
import httputil.Closeables
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.reflect.Type
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.atomic.AtomicReference
import json.Utf8Writer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import lambdas.SwitchFunction
import lookups.KeyedLookup
import media.TrackFormat
import memo.MemoStorage
import output.ExtractorOutput
import pools.Pools
import recycle.RecyclePool
import registry.RegistryEntry
import requests.HttpRequest
import resources.Resource
import results.ResultSink
import rpc.Errors
import rpc.RemoteCall
import rpc.ResponseCallback
import session.ControllerInfo
import session.SessionStub
import shared.ItemContentFactory
import shared.UndeliveredElementHandler
import slots.SlotIdSet
import slots.SlotReusePolicy
import storage.FileStore
import streams.Streams
import tasks.BundleTask
import threads.MainThread
import util.ObjectPool
import util.TrackIdGenerator
import values.StateValue
import vectors.ReferenceVector
import websocket.WebSocketImpl

/**
 * Holds two values whose meaning depends on [kind].
 */
class ResultHolder :
    SlotReusePolicy,
    BundleTask,
    HttpCallback,
    DecodeCallbacks,
    ResponseAdapter,
    NullabilityStates,
    ApiCallback,
    ResourceEncoder {

    /**
     * Set once by a constructor, and read by the onFailure, onResponse and toString overloads to
     * choose between roles that share a signature.
     */
    @JvmField
    val kind: Int

    @JvmField
    var data: Any? = null

    @JvmField
    var extra: Any? = null

    constructor(kind: Int, data: Any?, extra: Any?) {
        this.kind = kind
        this.data = data
        this.extra = extra
    }

    constructor(kind: Int, extra: Any?, data: Any?, swapped: Boolean) {
        this.kind = kind
        this.extra = extra
        this.data = data
    }

    /**
     * Kind 6 keeps one MutableKey for its whole life, and updateKey overwrites that same instance
     * on every call.
     */
    constructor(message: KeyedLookup) {
        kind = 6
        data = MutableKey(0)
        extra = message
    }

    constructor(context: Context) {
        kind = 7
        data = context
        extra = "image_manager_disk_cache"
    }

    /**
     * Kind 21 sizes the track array to the format list so that createTracks can fill slot i from
     * format i.
     */
    constructor(list: List<*>) {
        kind = 21
        data = list
        extra = arrayOfNulls<TrackOutput>(list.size)
    }

    constructor(source: ResultHolder, value: StateValue) {
        kind = 9
        data = source
        extra = value
    }

    constructor(factory: ItemContentFactory) {
        kind = 4
        data = factory
        extra = LinkedHashMap<Any?, Int>()
    }

    /**
     * Kind 16 wraps a memoized function over a SwitchFunction that holds this object.
     */
    constructor(delegate: Map<*, *>) {
        kind = 16
        data = delegate
        extra = MemoStorage("Java nullability annotation states").createMemoized(SwitchFunction(20, this))
    }

    /**
     * Kinds 14, 17, 22, 28 and 29 get their own slot contents; any other value falls through to
     * the default pair.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                data = HashMap<Any?, Any?>()
                extra = HashMap<Any?, Any?>()
            }
            17 -> {
                data = BoundedCache(1000L, 1)
                extra = Pools.threadSafe(10, SwitchFactory(20))
            }
            22 -> {
                data = AtomicReference<Any?>()
                extra = CompactMap(0, 0)
            }
            28 -> {
                data = ArrayList<Any?>()
                extra = HashMap<Any?, Any?>()
            }
            29 -> {
                // Kind 29 starts with an empty vector backed by a 16-element array, plus a queue
                // for the references it holds.
                val references = arrayOfNulls<Reference<*>>(16)
                val vector = ReferenceVector()
                vector.content = references
                vector.size = 0
                data = vector
                extra = ReferenceQueue<Any?>()
            }
            else -> {
                data = SwitchFactory(7)
                extra = ValueHolder()
            }
        }
    }

    constructor(builder: EnhancementBuilder, className: String) {
        kind = 23
        extra = builder
        data = className
    }

    /**
     * Kind 10 starts with POLL_FAILED in extra, which marks that no element is buffered yet.
     */
    constructor(delegate: BufferChannel) {
        kind = 10
        data = delegate
        extra = ChannelSymbols.POLL_FAILED
    }

    /**
     * Kind 27 leaves extra null until selectExtractor picks an extractor.
     */
    constructor(requests: Array<Extractor>) {
        kind = 27
        data = requests
    }

    /**
     * Returns the cached extractor once one has been chosen. Otherwise each extractor sniffs the
     * input in array order, and the first one that accepts is stored in extra and initialised with
     * output, only on that first selection.
     */
    fun selectExtractor(input: ExtractorInput, output: ExtractorOutput): Extractor {
        val selected = extra as Extractor?
        if (selected != null) {
            return selected
        }
        val extractors = data as Array<Extractor>
        for (extractor in extractors) {
            try {
                if (extractor.sniff(input)) {
                    extra = extractor
                    break
                }
            } catch (e: EOFException) {
                // Try the next extractor.
            } finally {
                // Rewinds the peek position after every sniff, whether it succeeded or threw, so
                // the next extractor and the chosen extractor both read from the start.
                input.peekPosition = 0
            }
        }
        val extractor = extra as Extractor?
        if (extractor == null) {
            // With extractors A and B the message reads "None of the available extractors (A, B)
            // could read the stream.", with a separator only between names.
            val builder = StringBuilder("None of the available extractors (")
            val names = StringBuilder()
            for (index in extractors.indices) {
                names.append(extractors[index].javaClass.simpleName)
                if (index < extractors.size - 1) {
                    names.append(", ")
                }
            }
            val message = builder.append(names.toString()).append(") could read the stream.").toString()
            throw UnrecognizedFormatException(message)
        }
        extractor.init(output)
        return extra as Extractor
    }

    /**
     * Forwards the command to the SessionStub in extra together with the controller info in data,
     * which may be null.
     */
    override fun run(bundle: Bundle, sink: ResultSink) {
        (extra as SessionStub)
            .handleCommand(data as ControllerInfo?, bundle, sink)
    }

    override fun responseType(): Type {
        return data as Type
    }

    /**
     * Trims slotIds in place to at most seven per content type, in iteration order. For example,
     * nine slots of type T keep the first seven and lose the last two. The counts map is cleared
     * first because it is reused across calls.
     */
    override fun getSlotsToRetain(slotIds: SlotIdSet) {
        val countPerType = extra as LinkedHashMap<Any?, Int>
        countPerType.clear()
        val iterator = slotIds.ids.iterator()
        while (iterator.hasNext()) {
            val slotId = iterator.next()
            val type = (data as ItemContentFactory).getContentType(slotId)
            var count = countPerType[type] ?: 0
            // At most 7 slots of each content type are kept for reuse.
            if (count == 7) {
                iterator.remove()
                continue
            }
            count++
            countPerType[type] = count
        }
    }

    /**
     * Wraps the pending call so that its callbacks run on the executor taken from extra.
     */
    override fun adapt(call: PendingCall): Any {
        val callbackExecutor = (extra as CallbackExecutorSource).callbackExecutor
        return CallbackExecutorCall(callbackExecutor, call)
    }

    /**
     * Two slots may reuse each other only when the factory in data reports the same content type
     * for both.
     */
    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean {
        val compressionHelper = data as ItemContentFactory
        return compressionHelper.getContentType(slotId) == compressionHelper.getContentType(reusableSlotId)
    }

    /**
     * Raises the mark limit to the current buffer size under the stream's lock, so that a later
     * reset can still reach the data read so far.
     */
    override fun onObtainBounds() {
        val stream = data as BufferedStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * Kind 8 fails the web socket. Other kinds report to the ResponseCallback, and any throwable
     * from that callback is rethrown only if fatal and is otherwise printed.
     */
    override fun onFailure(e: IOException) {
        if (kind == 8) {
            (extra as WebSocketImpl).failWebSocket(e)
            return
        }
        try {
            (data as ResponseCallback).onFailure(extra as RemoteCall, e)
        } catch (t: Throwable) {
            Errors.throwIfFatal(t)
            t.printStackTrace()
        }
    }

    /**
     * Non-8 kinds parse the response and pass the result to the callback. A parse failure goes to
     * the callback's onFailure instead, and any error from either callback is checked for fatality
     * and then printed. Kind 8 completes a web socket upgrade.
     */
    override fun onResponse(response: HttpResponse) {
        if (kind != 8) {
            val dao = data as ResponseCallback
            val transport = extra as RemoteCall
            val result = try {
                transport.parseResponse(response)
            } catch (e: Throwable) {
                Errors.throwIfFatal(e)
                try {
                    dao.onFailure(transport, e)
                } catch (t: Throwable) {
                    Errors.throwIfFatal(t)
                    t.printStackTrace()
                }
                return
            }
            try {
                dao.onResponse(transport, result)
            } catch (t: Throwable) {
                Errors.throwIfFatal(t)
                t.printStackTrace()
            }
            return
        }
        val call = extra as WebSocketImpl
        val exchange = response.exchange
        val streams = try {
            call.checkUpgradeSuccess(response, exchange)
            // The flag lets the timeout be exited only once. A second attempt throws
            // IllegalStateException, which is not caught by the IOException handler below.
            val ex = exchange!!.call as ActiveCall
            if (ex.timeoutEarlyExit) {
                throw IllegalStateException()
            }
            ex.timeoutEarlyExit = true
            ex.timeout.exit()
            val connection = (exchange.codec as ExchangeCodec).connection()
            // A timeout of 0 removes the socket read timeout, so a long-lived socket is not closed
            // by idle reads.
            connection.socket.setSoTimeout(0)
            connection.noNewExchanges()
            Streams(
                connection.source,
                connection.sink,
                exchange,
                1,
            )
        } catch (e: IOException) {
            // On a failed upgrade the exchange body is completed, the socket is failed and the
            // response is closed, in that order, before returning.
            exchange?.bodyComplete(true, true, null)
            call.failWebSocket(e)
            Closeables.closeQuietly(response)
            return
        }
        try {
            // The reader name includes the redacted request URL from data. Response headers are
            // posted to the main thread before the reader loop starts on this thread.
            call.initReaderAndWriter(
                "OkHttp WebSocket " + ((data as HttpRequest).url as Url).redact(),
                streams,
            )
            val listener = call.listener
            val headers = response.headers.toMultimap()
            MainThread.post(DispatchTask(1, listener, headers))
            call.loopReader()
        } catch (e: Exception) {
            call.failWebSocket(e)
        }
    }

    /**
     * If the wrapped stream recorded an exception, the decoded bitmap, when there is one, goes
     * back to the pool before the exception is rethrown, so a failed decode does not keep it.
     */
    @Throws(IOException::class)
    override fun onDecodeComplete(entry: RecyclePool, bitmap: Bitmap?) {
        val glideException = (extra as ExceptionCatchingStream).exception
        if (glideException != null) {
            if (bitmap != null) {
                entry.put(bitmap)
            }
            throw glideException
        }
    }

    /**
     * Unwraps the drawable's bitmap, wraps it with the pool from data, and lets the encoder in
     * extra write it and report success.
     */
    override fun encode(resource: Any, file: File, options: Options): Boolean {
        val toEncode = (resource as Resource).get() as BitmapDrawable
        val actualSource = toEncode.bitmap
        val bitmapPool = data as BitmapPool
        val drawableBox = BitmapResource(bitmapPool, actualSource)
        val bitmapEncoder = extra as ResourceEncoder
        return bitmapEncoder.encode(drawableBox, file, options)
    }

    /**
     * Reports the failure to the callback in data with a null token.
     */
    override fun onFailure(call: ApiCall, t: Throwable) {
        (data as (OAuthToken?, Throwable?) -> Unit).invoke(null, t)
    }

    override fun getEncodeStrategy(options: Options): Int = (extra as ResourceEncoder).getEncodeStrategy(options)

    /**
     * Feeds the key into a pooled digest and renders each byte as two characters from DIGITS. For
     * byte 0xAB the high index is 171 ushr 4 = 10 and the low index is 0xAB and 0xf = 11. The
     * holder returns to the pool even when hashing throws.
     */
    fun calculateHexStringDigest(md: Key): String {
        val md1 = (extra as ObjectPool).acquire() as DigestHolder
        val digest: String
        try {
            md.updateDiskCacheKey(md1.messageDigest)
            val digested = md1.messageDigest.digest()
            val safeDigestBuffer = HexChars.SHA256_BUFFER
            // The hex buffer is a shared static, so filling it and copying it into a String must
            // happen under one lock.
            digest = synchronized(safeDigestBuffer) {
                for (index in digested.indices) {
                    val byte = digested[index].toInt()
                    val position = index * 2
                    val digits = HexChars.DIGITS
                    safeDigestBuffer[position] = digits[(byte and 0xff) ushr 4]
                    safeDigestBuffer[position + 1] = digits[byte and 0xf]
                }
                String(safeDigestBuffer)
            }
        } finally {
            (extra as ObjectPool).release(md1)
        }
        return digest
    }

    /**
     * Creates an empty file named by data in the store's files directory. A file that already
     * exists is left as is, and I/O errors are only logged.
     */
    fun createMarker() {
        val markerName = data as String
        try {
            val fileStore = extra as FileStore
            File(fileStore.filesDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $markerName", e)
        }
    }

    /**
     * For each caption format, creates a new output track with a fresh id, rejects any MIME type
     * other than the two CEA caption types, and falls back to the generator's formatId when the
     * format has no id. The track is then stored at the same index in extra.
     */
    fun createTracks(extractor: ExtractorOutput, output: TrackIdGenerator) {
        for (index in (extra as Array<TrackOutput?>).indices) {
            output.generateNewId()
            output.checkInitialized()
            val trackOutput = extractor.track(output.trackId)
            val closedCaptionFormat = (data as List<*>)[index] as TrackFormat
            val closedCaptionMimeType = closedCaptionFormat.sampleMimeType
            Checks.checkArgument(
                "Invalid closed caption mime type provided: $closedCaptionMimeType",
                "application/cea-608" == closedCaptionMimeType || "application/cea-708" == closedCaptionMimeType,
            )
            var id = closedCaptionFormat.id
            if (id == null) {
                output.checkInitialized()
                id = output.formatId
            }
            trackOutput.format(
                TrackFormat.createTextSampleFormat(
                    id,
                    closedCaptionMimeType,
                    closedCaptionFormat.selectionFlags,
                    closedCaptionFormat.language,
                    closedCaptionFormat.accessibilityChannel,
                    null,
                    Long.MAX_VALUE,
                    closedCaptionFormat.initializationData,
                )
            )
            (extra as Array<TrackOutput?>)[index] = trackOutput
        }
    }

    fun function(name: String, block: FunctionEnhancementBuilder.() -> Unit) {
        val signatures = (extra as EnhancementBuilder).signatures
        val builder = FunctionEnhancementBuilder(this, name)
        block(builder)
        val parameters = builder.parameters
        val parameterNames = parameters.map { it.first as String }
        val returnType = builder.returnType.first as String
        val functionName = builder.functionName
        // Class names longer than one character are written as "L<name>;".
        val jvmDescriptor = StringBuilder().append(functionName).append('(')
            .append(parameterNames.joinToString("") { if (it.length > 1) "L$it;" else it })
            .append(')').append(if (returnType.length > 1) "L$returnType;" else returnType).toString()
        val internalName = data as String
        val signature = "$internalName.$jvmDescriptor"
        val returnInfo = builder.returnType.second as TypeEnhancementInfo?
        val parameterInfos = parameters.map { it.second as TypeEnhancementInfo? }
        signatures.put(signature, FunctionEnhancementInfo(returnInfo, parameterInfos))
    }

    /**
     * Records the class name once, in first-seen order, and returns its member list, creating an
     * empty one on first use.
     */
    @Synchronized
    fun getOrAddEntries(className: String): MutableList<Any?> {
        val namesOfClassesWithAnnotatedMembers = data as ArrayList<String>
        if (!namesOfClassesWithAnnotatedMembers.contains(className)) {
            namesOfClassesWithAnnotatedMembers.add(className)
        }
        val idsOfAnnotatedMembersMap = extra as HashMap<String, MutableList<Any?>>
        return idsOfAnnotatedMembersMap.getOrPut(className, ::ArrayList)
    }

    /**
     * Walks the classes in registration order, skipping those with no entries. It collects
     * distinct target classes whose entry's source class is assignable from annotation and whose
     * target class is assignable to idType.
     */
    @Synchronized
    fun findMatchingClasses(annotation: Class<*>, idType: Class<*>): ArrayList<Any> {
        val matchingMembers = arrayListOf<Any>()
        val classNamesWithAnnotatedMembers = data as ArrayList<String>
        for (className in classNamesWithAnnotatedMembers) {
            val accessorsList =
                (extra as HashMap<String, List<RegistryEntry>>)[className] ?: continue
            for (accessorData in accessorsList) {
                if (accessorData.sourceClass.isAssignableFrom(annotation)) {
                    if (
                        idType.isAssignableFrom(accessorData.targetClass) &&
                        !matchingMembers.contains(accessorData.targetClass)
                    ) {
                        matchingMembers.add(accessorData.targetClass)
                    }
                }
            }
        }
        return matchingMembers
    }

    /**
     * Looks up the cached digest, computes it on a miss, and stores it again. The two locked
     * sections are separate, so concurrent misses on one key can each compute the digest.
     */
    fun getSafeKey(key: Key): String {
        val cache = data as BoundedCache
        val cached = synchronized(cache) {
            cache.get(key) as String?
        }
        val safeKey = cached ?: calculateHexStringDigest(key)
        synchronized(cache) {
            cache.put(key, safeKey)
            return safeKey
        }
    }

    /**
     * Overwrites the shared key's two fields and returns the lookup held in extra.
     */
    fun updateKey(first: Any?, second: Any?): Any? {
        val requests = data as MutableKey
        requests.first = first
        requests.second = second
        return extra
    }

    /**
     * Only kind 0 has a custom form: a non-null throwable in extra gives the error form, and
     * otherwise the response in data is shown.
     */
    override fun toString(): String =
        when (kind) {
            0 -> {
                val error = extra as Throwable?
                if (error != null) {
                    "Result{isError=true, error=\"$error\"}"
                } else {
                    "Result{isError=false, response=${data as ServerResponse?}}"
                }
            }
            else -> super.toString()
        }

    /**
     * extra holds a one-element lookahead. A buffered element returns true at once. A closed
     * marker returns false when there is no cause and throws the receive exception when there is
     * one. When nothing is buffered, the method polls once more before suspending.
     */
    fun hasNext(continuation: Continuation<Boolean>): Any? {
        val result = extra
        val pollFailed = ChannelSymbols.POLL_FAILED
        var hasNext = true
        if (result !== pollFailed) {
            if (result is ClosedMarker) {
                if (result.closeCause != null) {
                    throw result.receiveException()
                }
                hasNext = false
            }
            return hasNext
        }
        val channel = data as BufferChannel
        val polled = channel.pollInternal()
        extra = polled
        if (polled !== pollFailed) {
            if (polled is ClosedMarker) {
                if (polled.closeCause != null) {
                    throw polled.receiveException()
                }
                hasNext = false
            }
            return hasNext
        }
        // The slow path enqueues a receiver. If enqueueing is refused, it polls again and loops
        // while the poll still fails. It resumes with true for an element, false for a normal
        // close, or the close exception. It returns either the ready result or the suspension
        // marker from getResult.
        val cont = ContinuationSupport.getOrCreateCancellable(continuation.intercepted())
        val receive = ReceiveHasNext(this, cont)
        while (true) {
            if (channel.enqueueReceive(receive)) {
                cont.invokeOnCancellation(RemoveReceiveOnCancel(channel, receive))
            } else {
                val next = channel.pollInternal()
                extra = next
                if (next is ClosedMarker) {
                    if (next.closeCause == null) {
                        cont.resumeWith(Result.success(false))
                    } else {
                        cont.resumeWith(Result.failure(next.receiveException()))
                    }
                } else {
                    if (next === pollFailed) {
                        continue
                    }
                    val onUndeliveredElement = channel.onUndeliveredElement
                    // When the channel has an undelivered-element callback, it is attached to the
                    // resume so a delivered element can be handed back if the continuation is
                    // cancelled.
                    val onCancellation = if (onUndeliveredElement != null) {
                        UndeliveredElementHandler(onUndeliveredElement, next, cont.context, 23)
                    } else {
                        null
                    }
                    cont.resumeImpl(true, cont.resumeMode, onCancellation)
                }
            }
            return cont.getResult()
        }
    }

    /**
     * Consumes the lookahead that hasNext filled and resets it to POLL_FAILED, so calling next
     * twice without hasNext in between throws.
     */
    fun next(): Any? {
        val result = extra
        if (result is ClosedMarker) {
            throw result.receiveException()
        }
        val pollFailed = ChannelSymbols.POLL_FAILED
        if (result === pollFailed) {
            throw IllegalStateException("'hasNext' should be called prior to 'next' invocation")
        }
        extra = pollFailed
        return result
    }

    /**
     * A successful response with a body becomes a token, which is saved through the token manager
     * before the callback receives it. A successful response with no body yields a ClientError
     * with cause Unknown, and an unsuccessful one is translated from an HttpException.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        val callback = this.data as (OAuthToken?, Throwable?) -> Unit
        if (response.raw.isSuccessful()) {
            val body = response.body as AccessTokenResponse?
            if (body != null) {
                val oauthToken = OAuthToken.fromResponse(body, null)
                val oauthStorage = (extra as AuthApiClient)
                    .tokenManagerProvider
                    .manager as TokenManager
                oauthStorage.setToken(oauthToken)
                callback.invoke(oauthToken, null)
                return
            }
            callback.invoke(null, ClientError(ClientErrorCause.Unknown, "No body"))
        } else {
            val exception = HttpException(response)
            callback.invoke(null, AuthApiClient.translateError(exception))
        }
    }

    /**
     * Stores the accessor list under a key built from all three classes, so a lookup must supply
     * the same three.
     */
    fun putResourceClasses(
        accessorType: Class<*>,
        idType: Class<*>,
        annotation: Class<*>,
        accessorList: List<*>,
    ) {
        val accessors = extra as CompactMap
        synchronized(accessors) {
            (extra as CompactMap)
                .put(
                    MultiClassKey(accessorType, idType, annotation),
                    accessorList,
                )
        }
    }

    /**
     * Releases the lock before closing its channel. An I/O error in either step is logged and
     * otherwise ignored.
     */
    fun release() {
        try {
            (extra as FileLock).release()
            (data as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    companion object {

        /**
         * Quotes each string as a JSON literal in one buffer, escaping characters below 0x80 that
         * have a replacement entry as well as U+2028 and U+2029, and copying unescaped runs in
         * bulk.
         */
        @JvmStatic
        fun of(vararg data: String): ResultHolder {
            try {
                val quotedStringExpressions = arrayOfNulls<ByteString>(data.size)
                val buffer = Buffer()
                for (index in data.indices) {
                    val s = data[index]
                    val replacements = Utf8Writer.REPLACEMENT_CHARS
                    buffer.writeByte(34)
                    val length = s.length
                    var start = 0
                    for (i in 0 until length) {
                        val c = s[i]
                        val replacement: String
                        if (c < '\u0080') {
                            replacement =
                                replacements[c.code] ?: continue
                        } else if (c == '\u2028') {
                            replacement = "\\u2028"
                        } else if (c == '\u2029') {
                            replacement = "\\u2029"
                        } else {
                            continue
                        }
                        if (start < i) {
                            buffer.writeUtf8Range(start, s, i)
                        }
                        buffer.writeUtf8(replacement)
                        start = i + 1
                    }
                    if (start < length) {
                        buffer.writeUtf8Range(start, s, length)
                    }
                    buffer.writeByte(34)
                    // Drops the opening quote, so "ab" is stored as ab followed by the closing
                    // quote. Reading size bytes then empties the buffer for the next string.
                    buffer.readByte()
                    quotedStringExpressions[index] = buffer.readByteString(buffer.size)
                }
                // The input array is copied, so later changes by the caller do not affect the
                // holder.
                return ResultHolder(3, data.clone(), SelectOptions.of(quotedStringExpressions))
            } catch (e: IOException) {
                // The buffer is in memory, so an IOException is not expected here and is rethrown
                // as an AssertionError.
                throw AssertionError(e)
            }
        }

        /**
         * Opens the lock file in the app's files directory and waits until an exclusive lock is
         * held, returning a kind 25 holder for release. On a tolerated failure, whatever was
         * opened is released and closed, and the method returns null.
         */
        @JvmStatic
        fun acquire(context: Context): ResultHolder? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                val openedChannel: FileChannel =
                    RandomAccessFile(file, "rw").channel
                channel = openedChannel
                lock = openedChannel.lock()
                return ResultHolder(25, openedChannel, lock)
            } catch (e: Throwable) {
                // Only I/O failures, errors and overlapping locks are tolerated.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e(
                    "CrossProcessLock",
                    "encountered error while creating and acquiring the lock, ignoring",
                    e,
                )
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
                return null
            }
        }
    }
}
