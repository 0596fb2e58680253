// The whole SyncRepository as first committed, kept out of the build (build-tools/not-built.txt) until
// the classes its other branches name build; app/util/SyncRepository.kt builds the branches that compile now.
package app.util

import app.collection.Mapper
import app.collection.OrderedTreeMap
import app.connectivity.NoConnectivityException
import app.emsg.EmsgEvent
import app.enums.EnumOrdinals
import app.font.FontInfo
import app.geometry.Offset
import app.graphics.Outline
import app.graphics.RectangleOutline
import app.graphics.Shape
import app.lifecycle.Lifecycle
import app.lifecycle.LifecycleListener
import app.lifecycle.ListenerRegistry
import app.logging.DebugLog
import app.media.ByteBufferDataSource
import app.metadata.Metadata
import app.metadata.MetadataDecoder
import app.metadata.MetadataEntry
import app.metadata.MetadataInputBuffer
import app.oauth.NetworkCallback
import app.oauth.OAuthApi
import app.oauth.SharedError
import app.oauth.error.ErrorCodes
import app.parsing.Buffer2
import app.player.PositionListener
import app.prefs.SharedPreference
import app.rect.AppLog
import app.resource.Releasable
import app.rx.Key
import app.rx.Operator
import app.rx.Stream
import app.rx.Tag
import app.rx.Token
import app.rx.functions.Action2
import app.rx.functions.Consumer
import app.rx.schedulers.Schedulers2
import app.time.TimeUtil
import app.unit.Density
import app.unit.LayoutDirection
import app.video.MediaInitializer

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.media.MediaMetadataRetriever
import android.text.Spannable
import android.util.Log

import com.google.gson.internal.ObjectConstructor
import com.navercorp.nid.oauth.data.NidOAuthResponse

import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// kind selects which behaviour the shared implementations below use.
class SyncRepository(@JvmField val kind: Int) : CacheConfigHolder, Action2, Operator, MetadataDecoder, Lifecycle,
    ListenerRegistry, MediaInitializer, PositionListener, Consumer, Shape, Mapper, ObjectConstructor<Any>, Releasable {
    /**
     * The three token requests share one flow. Each runs the OAuthApi call on Dispatchers.IO and
     * records a thrown error through setErrorFromException. It then branches on the HTTP status: a
     * 2xx reads the body and stores the token, a 4xx only reports failure, and any other status is
     * recorded through setErrorFromError.
     */
    companion object {
        @JvmField
        var instance: SyncRepository? = null

        /**
         * Reports to an Activity through setResult: -1 when a token was stored and 0 in every
         * other case. A context that is not an Activity learns the outcome only from SharedError
         * and the stored preferences.
         */
        @JvmStatic
        suspend fun requestAccessToken(repository: SyncRepository, context: Context): Any? {
            // The catch returns null from the whole function, so everything below runs only with a
            // response in hand.
            val result = try {
                withContext(Dispatchers.IO) { OAuthApi.requestAccessToken() }
            } catch (e: Throwable) {
                setErrorFromException(e)
                if (context is Activity) {
                    context.setResult(0)
                }
                return null
            }

            val code = result.raw.code
            val body = result.body
            // A 2xx with a null body leaves succeeded false and SharedError as it was, and the
            // Activity still gets 0.
            if (code in 200..299) {
                val response = body as NidOAuthResponse?
                var succeeded = false
                if (response != null) {
                    val error = response.error
                    // Success needs both an empty or missing error field and a non-empty access
                    // token, so a 2xx that carries an error text counts as a failure.
                    if (error.isNullOrEmpty() && !response.accessToken.isNullOrEmpty()) {
                        SharedPreference.putString("ACCESS_TOKEN", response.accessToken)
                        SharedPreference.putString("REFRESH_TOKEN", response.refreshToken)
                        // EXPIRES_AT is stored as an absolute time in seconds, and putLong takes
                        // the value before the key: with now at 1000 s and expiresIn at 3600, 4600
                        // is stored.
                        val now = System.currentTimeMillis() / 1000
                        SharedPreference.putLong(response.expiresIn + now, "EXPIRES_AT")
                        SharedPreference.putString("TOKEN_TYPE", response.tokenType)
                        // Success resets SharedError to code 1 with an empty description. The
                        // failure branch also uses code 1 when no error text came back.
                        SharedError.setErrorCode(1)
                        SharedError.setErrorDescription("")
                        succeeded = true
                    } else {
                        val error1 = response.error
                        // Non-empty error text maps to the first ordinal among
                        // EnumOrdinals.values(21) whose ErrorCodes code or description equals it,
                        // and to 9 when none matches. For example, a 2xx with no error field but
                        // an empty access token reaches here with empty error1 and records 1.
                        val errorCode = if (error1 != null && error1.length != 0) {
                            EnumOrdinals.values(21).firstOrNull {
                                error1 == ErrorCodes.code(it) || error1 == ErrorCodes.description(it)
                            } ?: 9 // 에러명이 없을시
                        } else {
                            1 // 에러 코드 자체가 없을시
                        }
                        SharedError.setErrorCode(errorCode)
                        SharedError.setErrorDescription(response.errorDescription ?: "")
                    }
                }
                if (succeeded) {
                    if (context is Activity) {
                        context.setResult(-1)
                    }
                } else if (context is Activity) {
                    context.setResult(0)
                }
            } else if (code in 400..499) {
                if (context is Activity) {
                    context.setResult(0)
                }
            } else {
                setErrorFromError(code)
                if (context is Activity) {
                    context.setResult(0)
                }
            }
            // The body is returned under every status, so null comes back only after a thrown
            // exception or with an empty body.
            return body
        }

        /**
         * Same flow as requestAccessToken, reported through the callback. onSuccess follows a
         * stored token, and onFailure gets the HTTP message for a 2xx without a token or for a
         * 4xx. onError gets the exception's text when the call throws, or the HTTP message for any
         * other status.
         */
        @JvmStatic
        suspend fun requestAccessTokenForCallback(repository: SyncRepository, callback: NetworkCallback): Any? {
            val result = try {
                withContext(Dispatchers.IO) { OAuthApi.requestAccessToken() }
            } catch (e: Throwable) {
                setErrorFromException(e)
                callback.onError(e.toString())
                return null
            }

            val code = result.raw.code
            // The status message of the raw response is what onFailure and onError receive, not
            // the error text from the body.
            val message = result.raw.message
            val body = result.body
            if (code in 200..299) {
                val response = body as NidOAuthResponse?
                var succeeded = false
                if (response != null) {
                    val error = response.error
                    if (error.isNullOrEmpty() && !response.accessToken.isNullOrEmpty()) {
                        SharedPreference.putString("ACCESS_TOKEN", response.accessToken)
                        SharedPreference.putString("REFRESH_TOKEN", response.refreshToken)
                        val now = System.currentTimeMillis() / 1000
                        SharedPreference.putLong(response.expiresIn + now, "EXPIRES_AT")
                        SharedPreference.putString("TOKEN_TYPE", response.tokenType)
                        SharedError.setErrorCode(1)
                        SharedError.setErrorDescription("")
                        succeeded = true
                    } else {
                        val error1 = response.error
                        val errorCode = if (error1 != null && error1.length != 0) {
                            EnumOrdinals.values(21).firstOrNull {
                                error1 == ErrorCodes.code(it) || error1 == ErrorCodes.description(it)
                            } ?: 9 // 에러명이 없을시
                        } else {
                            1 // 에러 코드 자체가 없을시
                        }
                        SharedError.setErrorCode(errorCode)
                        SharedError.setErrorDescription(response.errorDescription ?: "")
                    }
                }
                if (succeeded) {
                    callback.onSuccess()
                } else {
                    callback.onFailure(message)
                }
            } else if (code in 400..499) {
                callback.onFailure(message)
            } else {
                setErrorFromError(code)
                callback.onError(message)
            }
            return body
        }

        /**
         * The refresh flow stores only ACCESS_TOKEN and EXPIRES_AT. On success it leaves the
         * refresh token, the token type and SharedError as they were.
         */
        @JvmStatic
        suspend fun fetchAccessToken(repository: SyncRepository, callback: SyncCallback): String? {
            val result = try {
                withContext(Dispatchers.IO) { OAuthApi.refreshAccessToken() }
            } catch (e: Throwable) {
                setErrorFromException(e)
                callback.onError(e.toString())
                return null
            }

            val code = result.raw.code
            val message = result.raw.message
            val body = result.body
            if (code in 200..299) {
                val response = body as NidOAuthResponse?
                var succeeded = false
                if (response != null) {
                    val error = response.error
                    if (error.isNullOrEmpty() && !response.accessToken.isNullOrEmpty()) {
                        SharedPreference.putString("ACCESS_TOKEN", response.accessToken)
                        val now = System.currentTimeMillis() / 1000
                        SharedPreference.putLong(response.expiresIn + now, "EXPIRES_AT")
                        succeeded = true
                    } else {
                        val error1 = response.error
                        val errorCode = if (error1 != null && error1.length != 0) {
                            EnumOrdinals.values(21).firstOrNull {
                                error1 == ErrorCodes.code(it) || error1 == ErrorCodes.description(it)
                            } ?: 9 // 에러명이 없을시
                        } else {
                            1 // 에러 코드 자체가 없을시
                        }
                        SharedError.setErrorCode(errorCode)
                        SharedError.setErrorDescription(response.errorDescription ?: "")
                    }
                }
                if (succeeded) {
                    callback.onSuccess()
                } else {
                    callback.onFailure(message)
                }
            } else if (code in 400..499) {
                callback.onFailure(message)
            } else {
                setErrorFromError(code)
                callback.onError(message)
            }
            // The access token is read from the body whatever the status was, so a caller learns
            // success from the callback, not from a non-null result.
            return (body as NidOAuthResponse?)?.accessToken
        }

        /**
         * 500 records 7 with "server_error" and 503 records 8. Every other status records 9.
         */
        @JvmStatic
        fun setErrorFromError(code: Int) {
            when (code) {
                500 -> {
                    SharedError.setErrorCode(7)
                    SharedError.setErrorDescription("server_error")
                }
                503 -> {
                    SharedError.setErrorCode(8)
                    SharedError.setErrorDescription("temporarily_unavailable")
                }
                else -> {
                    SharedError.setErrorCode(9)
                    SharedError.setErrorDescription("no_catagorized_error")
                }
            }
        }

        /**
         * Any SSLException records 16, so the listed subclasses and all others get the same
         * result. NoConnectivityException or any other IOException records 15, so a
         * SocketTimeoutException gets 15 through its IOException type, and anything else records
         * 9.
         */
        @JvmStatic
        fun setErrorFromException(e: Throwable) {
            // SSL exceptions are IOExceptions, so they are matched before the connection errors.
            when (e) {
                is SSLPeerUnverifiedException,
                is SSLProtocolException,
                is SSLKeyException,
                is SSLHandshakeException -> {
                    SharedError.setErrorCode(16)
                    SharedError.setErrorDescription("certification_error")
                }

                is SSLException -> {
                    SharedError.setErrorCode(16)
                    SharedError.setErrorDescription("certification_error")
                }

                is NoConnectivityException,
                is IOException,
                is SocketTimeoutException,
                is SocketException -> {
                    SharedError.setErrorCode(15)
                    SharedError.setErrorDescription("connection_error")
                }

                else -> {
                    SharedError.setErrorCode(9)
                    SharedError.setErrorDescription("no_catagorized_error")
                }
            }
            e.toString()
        }

        /**
         * Passes the message to DebugLog.debug unchanged.
         */
        @JvmStatic
        fun logMessage(message: String) {
            DebugLog.debug(message)
        }
    }

    /**
     * The listener, player and resource callbacks below with empty bodies accept their calls and
     * ignore them.
     */
    override fun onEvent(type: Int, payload: Any?) {}

    override fun onValue(value: Any?) {}

    /**
     * Calls onStart at once without keeping the listener, which is why removeListener has nothing
     * to undo.
     */
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    override fun onPositionChanged(position: Long) {}

    /**
     * Kind 2 maps the Stream through SyncCallback(1). Kinds 12, 13 and 15 return the input after
     * asking for the io scheduler. Every other kind returns it after asking for the computation
     * scheduler.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            2 -> (value as Stream).map(SyncCallback(1))
            12 -> {
                val error = value as Throwable
                Schedulers2.current.io()
                error
            }
            13 -> {
                val key = value as Key
                Schedulers2.current.io()
                key
            }
            15 -> {
                val tag = value as Tag
                Schedulers2.current.io()
                tag
            }
            else -> {
                val error = value as Throwable
                Schedulers2.current.computation()
                error
            }
        }
    }

    override fun release() {}

    override fun removeListener(listener: LifecycleListener) {}

    /**
     * The outline is a rectangle from the origin spanning size; layoutDirection and density do not
     * change it.
     */
    override fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): Outline {
        return RectangleOutline(AppLog.rect(Offset.Zero, size))
    }

    /**
     * data must be a ByteBuffer; the retriever reads from it through a ByteBufferDataSource.
     */
    override fun initialize(retriever: MediaMetadataRetriever, data: Any?) {
        val buffer = data as ByteBuffer
        retriever.setDataSource(ByteBufferDataSource(buffer, 1))
    }

    /**
     * first is only checked to be a Stream, and a value of another type throws. The result is
     * second, cast to Token, after the computation scheduler is requested.
     */
    override fun combine(first: Any?, second: Any?): Any? {
        first as Stream
        val token = second as Token
        Schedulers2.current.computation()
        return token
    }

    override fun onReset() {}

    // Creates the empty collection that matches kind.
    override fun construct(): Any {
        // Gson calls this as its ObjectConstructor, and each call returns a new empty instance.
        // The mapping differs from GifEncoder.construct: here 18 gives a ConcurrentHashMap and any
        // kind not listed a TreeMap.
        return when (kind) {
            18 -> ConcurrentHashMap<Any, Any>()
            19 -> OrderedTreeMap<Any, Any>()
            20 -> ArrayDeque<Any>()
            26 -> TreeSet<Any>()
            27 -> ArrayList<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    // Reads an event message: scheme, value, timescale, time delta, duration, id and payload.
    override fun decode(inputBuffer: MetadataInputBuffer): Metadata {
        val buffer = inputBuffer.data
        // buffer.array() needs a buffer backed by an accessible array; limit bounds everything
        // read below.
        val data = buffer.array()
        val limit = buffer.limit()
        val parsable = Buffer2(limit, data)
        // Both strings are required, and a null read throws NullPointerException through the !!.
        val schemeIdUri = parsable.readString()!!
        val value = parsable.readString()!!
        val timescale = parsable.readUnsignedInt()
        val presentationTimeDelta = parsable.readUnsignedInt()
        // A non-zero delta is only logged; the event is decoded as if it were zero.
        if (presentationTimeDelta != 0L) {
            Log.w("EventMessageDecoder", "Ignoring non-zero presentation_time_delta: " + presentationTimeDelta)
        }
        // The duration counts timescale ticks and is scaled by 1000 over timescale: 180000 ticks
        // at a timescale of 90000 give 2000 ms.
        val durationMs = TimeUtil.scaleTimestamp(parsable.readUnsignedInt(), 1000L, timescale)
        val id = parsable.readUnsignedInt()
        // The payload is a copy of every byte from the parser's position up to limit, so it may be
        // empty.
        val messageData = Arrays.copyOfRange(data, parsable.position, limit)
        // Each decoded buffer yields exactly one EmsgEvent entry.
        val entries = arrayOf<MetadataEntry>(EmsgEvent(schemeIdUri, value, durationMs, id, messageData))
        return Metadata(entries)
    }

    override fun onComplete() {}

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and the
     * signatures array can be null.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        return packageManager.getPackageInfo(packageName, 64).signatures
    }

    /**
     * fontInfo must be a FontInfo; isItalic below has the same precondition.
     */
    fun getWeight(fontInfo: Any): Int {
        return (fontInfo as FontInfo).weight
    }

    fun isItalic(fontInfo: Any): Boolean {
        return (fontInfo as FontInfo).italic
    }

    /**
     * Returns false for every spannable.
     */
    fun shouldProcess(spannable: Spannable): Boolean {
        return false
    }

    /**
     * Only kind 17 names itself "RectangleShape", matching the rectangle that createOutline
     * builds; other kinds use the default text.
     */
    override fun toString(): String {
        return when (kind) {
            17 -> "RectangleShape"
            else -> super.toString()
        }
    }
}
