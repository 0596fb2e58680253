/*
 * Static entry points around the SendbirdChat SDK: setup, push token registration, subscribing
 * channel event callbacks, read-status checks, fetching and marking channels, and reconnecting. It
 * also does AES/CBC string encryption with Base64 text output. Channel calls obtain the SDK
 * through SendbirdChat.getInstance(true). Fetched channels and errors reach the caller through a
 * CallbackPair that is handed to a GetChannelTask or to Dispatcher.dispatch. encrypt and decrypt
 * share the secretKey and iv fields, which must be set before either is called.
 */
package com.rendania.rendania.utils

import android.content.Context
import sdk.auth.AuthClient
import cache.ClearOrder
import cache.LocalCacheConfig
import callback.CallbackWrapper
import app.channel.ChannelType
import app.channel.ChannelUpdateTask
import app.channel.GetChannelTask
import app.channel.GroupChannel
import chat.ExternalLogLevel
import chat.ReconnectHandler
import chat.init.SendbirdChat
import codec.Base64Codec
import codec.CodecContext
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import app.tasks.DisconnectReason
import dispatch.Dispatcher
import app.exception.ErrorDetail
import app.exception.InvalidArgumentException
import functions.ActionCallback
import functions.AppWidgetClickListener
import app.log.Logger2
import app.message.AdminMessage
import app.message.BaseMessage
import network.NetworkConfig
import settings.InitParams
import result.CallResult
import app.tasks2.ChannelTasks
import app.user.MemberState
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Holds no instance state: every operation lives in the companion, next to the singleton that
 * getInstance hands out.
 */
class ReadStatusHelper {
    companion object {
        @Volatile
        @JvmField
        var instance: ReadStatusHelper? = null

        @JvmStatic
        fun getInstance(): ReadStatusHelper =
            instance ?: synchronized(ReadStatusHelper::class.java) {
                instance ?: ReadStatusHelper().also {
                    instance = it
                }
            }

        /**
         * The AES key as text, whose UTF-8 bytes form the key. If it is unset, the !! in encrypt
         * and decrypt throws, and the byte length must be 16, 24 or 32 or Cipher.init throws.
         */
        @JvmField
        var secretKey: String? = null

        /**
         * The CBC initialisation vector as text; its UTF-8 bytes must be exactly 16 long or
         * Cipher.init throws.
         */
        @JvmField
        var iv: String = ""

        @JvmStatic
        fun init(context: Context) {
            // The app id and the API and WebSocket hosts are read from RendaNiaDBAPIHelper; the
            // hosts stay null when not stored.
            val token = RendaNiaDBAPIHelper.get("sendbird_app_id", "YOUR_SENDBIRD_APP_ID")
            val logLevel = ExternalLogLevel.WARN
            val localCacheConfig = LocalCacheConfig()
            val networkCacheConfig = NetworkConfig()
            val initResultHandler = InitResultHandler()
            val initExecutor = SendbirdChat.initExecutor

            // Building the cache config and calling SendbirdChat.init both happen under the
            // SendbirdChat class lock, so concurrent init calls run one at a time.
            synchronized(SendbirdChat::class.java) {
                // The cache size is never below 64: a configured 10 becomes 64, while 200 is kept.
                val maxSize = Math.max(localCacheConfig.maxSize, 64L)
                // A custom clear order without a comparator falls back to the default order
                val cacheConfig =
                    if (localCacheConfig.clearOrder == ClearOrder.CUSTOM && localCacheConfig.customClearOrderComparator == null) {
                        Logger2.warn("LocalCacheConfig.clearOrder is set to 'custom', but the LocalCacheConfig.customClearOrderComparator was not set. SDK will use default clearOrder.")
                        localCacheConfig.copy(maxSize = maxSize, clearOrder = ClearOrder.MESSAGE_COLLECTION_ACCESSED_AT)
                    } else {
                        localCacheConfig.copy(maxSize = maxSize)
                    }

                // The outcome of init goes to InitResultHandler, not to the caller.
                SendbirdChat.init(
                    InitParams(
                        token,
                        context,
                        true,
                        logLevel,
                        false,
                        RendaNiaDBAPIHelper.get("sendbird_api_host", null),
                        cacheConfig,
                        false,
                    ).also {
                        it.networkCacheConfig = networkCacheConfig
                        it.customConfig = null
                        it.wsHost = RendaNiaDBAPIHelper.get("sendbird_ws_host", null)
                    },
                    initResultHandler,
                )
            }
        }

        @JvmStatic
        fun registerPushToken(token: String) {
            val singleExecutor = SendbirdChat.singleExecutor
            val pushToken = token
            val channelUpdateTask = ChannelUpdateTask(pushToken)

            // The token is wrapped in a ChannelUpdateTask and submitted to the SDK's single
            // executor. Nothing is returned, and no result or error comes back to the caller.
            ChannelTasks.submit(singleExecutor, channelUpdateTask)
        }

        @JvmStatic
        fun addChannelHandler(identifier: String, onReceive: AppWidgetClickListener, onReadStatusUpdated: (GroupChannel) -> Unit) {
            // Both callbacks are wrapped in one ChannelEventListener, which is subscribed on the
            // channel manager's dispatch queue under the identifier.
            val channelEventListener = ChannelEventListener(onReceive, onReadStatusUpdated)
            val initExecutor = SendbirdChat.initExecutor
            val id = identifier
            val broadcastChannelHandler = channelEventListener
            val isAnonymous = false

            Logger2.dev("id: " + id + ", handler: " + broadcastChannelHandler)
            // An empty identifier subscribes nothing and reports nothing, so the caller cannot
            // tell that the listener was dropped.
            if (id.isNotEmpty()) {
                val channelManager = SendbirdChat.getInstance(true).getChannelManager()
                val eventHandlerQueue = channelManager.dispatchQueue
                val handler = broadcastChannelHandler
                val isAnonymous = isAnonymous

                eventHandlerQueue.subscribe(id, handler, isAnonymous)
            }
        }

        @JvmStatic
        fun addChannelReceiver(id: String, onReceive: AppWidgetClickListener) {
            // Same subscription, with MessageTypes.noOpHandler3 as the read-status callback.
            addChannelHandler(id, onReceive, MessageTypes.noOpHandler3)
        }

        @JvmStatic
        fun leaveChannel(channelUrl: String) {
            val initExecutor = SendbirdChat.initExecutor
            val url = channelUrl
            // Empty URLs are ignored; otherwise the channel manager's unsubscribe is called with
            // the URL and false.
            if (url.isNotEmpty()) {
                val channelManager = SendbirdChat.getInstance(true).getChannelManager()
                val callHandler = false
                val url = url

                channelManager.unsubscribe(url, callHandler)
            }
        }

        // True when every joined member other than the current user and the sender has read the message
        @JvmStatic
        fun isNotifiable(channel: GroupChannel?, message: BaseMessage): Boolean {
            var unreadCount = 0

            // channel!! throws NullPointerException for a null channel, and the count runs under
            // the channel's own monitor.
            synchronized(channel!!) {
                // Admin messages, super channels and a missing current user all leave the count at
                // 0, so these cases return true.
                if (message is AdminMessage || channel.isSuper) return@synchronized
                val currentUser = channel.context.currentUser ?: return@synchronized

                // Example: take members A (current user), B (sender) and C, where C is joined with
                // a read receipt of 90, and a message with createdAt 100. C counts as unread and
                // the result is false; with a receipt of 120 the result is true. Members that are
                // not JOINED are skipped.
                for (member in channel.members) {
                    if (currentUser.data.userId != member.data.userId && message.sender?.data?.userId != member.data.userId) {
                        if (member.state != MemberState.JOINED) continue

                        val readTs = channel.getReadReceipt(member.data.userId)
                        if (readTs < message.createdAt) {
                            unreadCount++
                        }
                    }
                }
            }

            return unreadCount == 0
        }

        @JvmStatic
        fun getChannel2(channelUrl: String, onSuccess: ActionCallback, onFailure: ActionCallback) {
            // CallbackPair takes the failure callback first, then the success one.
            val handler = CallbackPair(onFailure, onSuccess)
            val channelManager = SendbirdChat.getInstance(true).getChannelManager()
            val channelType = ChannelType.GROUP
            val channelUrl = channelUrl

            Logger2.dev("getChannel(channelType: " + channelType + ", isInternal: false, channelUrl: " + channelUrl + ", allowCache: true)")

            // An empty URL never reaches the SDK: an InvalidArgumentException is logged and
            // wrapped in a failed CallResult.
            val result = if (channelUrl.isEmpty()) {
                InvalidArgumentException("channelUrl shouldn't be empty.", 5).let {
                    Logger2.warn(it.message)
                    CallResult(24, null, it)
                }
            } else {
                val future = ChannelTasks.submit(
                    channelManager.channelExecutor, GetChannelTask(
                        channelManager, channelType, channelUrl, handler, 2
                    )
                )

                // A submitted task delivers its result itself, so the method returns here. Only
                // when submit returns null does it fall through to an ErrorDetail result.
                if (future != null) return

                ErrorDetail("Couldn't handle getChannel() in worker.", 800220).let {
                    CallResult(24, null, it)
                }
            }

            // Both error paths are delivered through Dispatcher.dispatch instead of being thrown,
            // so onFailure is the only place they can be seen.
            Dispatcher.dispatch(handler, result)
        }

        /**
         * Marks the channel read for the current user: fetches it (getChannel2), then marks it; onSuccess
         * gets the channel once the server took the read, onFailure the error of either step.
         */
        @JvmStatic
        fun markAsRead(channelUrl: String, onSuccess: ActionCallback, onFailure: ActionCallback) =
            getChannel2(channelUrl, { channel ->
                (channel as GroupChannel).markAsRead(FunctionWrapper { error -> if (error == null) onSuccess(channel) else onFailure(error) })
            }, onFailure)

        @JvmStatic
        fun encrypt(str: String): String {
            val secretKeySpec = SecretKeySpec(secretKey!!.toByteArray(), "AES")
            val instance = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // Mode 1 is Cipher.ENCRYPT_MODE; decrypt uses 2, DECRYPT_MODE, with the same key and
            // IV.
            val mode = 1
            val key = secretKeySpec
            val paramSpec = IvParameterSpec(iv.toByteArray())

            instance.init(mode, key, paramSpec)

            val str = str
            val charset = Charsets.UTF_8
            // PKCS5 padding fills the input up to whole 16-byte blocks: 5 bytes of input become 16
            // bytes of cipher text, and exactly 16 become 32.
            val doFinal = instance.doFinal(str.toByteArray(charset))

            // Base64-encodes the cipher text without line breaks
            var encoded = doFinal
            if (encoded.isNotEmpty()) {
                val codec = Base64Codec(0, Base64Codec.CHUNK_SEPARATOR)
                // Base64 needs 4 characters per started 3-byte group: 16 bytes give (16 + 2) / 3 =
                // 6 groups, which is 24 characters. The separator term is added only when the
                // codec's lineLength is positive.
                var length = ((encoded.size + 2) / 3).toLong() * 4
                val lineLength = codec.lineLength
                if (lineLength > 0) {
                    val lineLengthLong = lineLength.toLong()
                    length += (length + lineLengthLong - 1L) / lineLengthLong * codec.separatorLength
                }
                // The size is computed as a Long so that an output larger than an Int can hold is
                // caught here instead of overflowing.
                if (length > Int.MAX_VALUE) {
                    throw IllegalArgumentException(
                        "Input array too big, the output array would be bigger (" + length +
                            ") than the specified maximum size of 2147483647"
                    )
                }
                val context = CodecContext()
                codec.encode(encoded, encoded.size, context)
                // The second encode call, with -1, marks the end of input so the final group and
                // its padding are flushed into the context.
                codec.encode(encoded, -1, context)
                val size = context.pos - context.readPos
                encoded = ByteArray(size)
                Base64Codec.readResults(encoded, size, context)
            }

            return String(encoded)
        }

        @JvmStatic
        fun decrypt(str: String): String {
            val secretKeySpec = SecretKeySpec(secretKey!!.toByteArray(), "AES")
            val instance = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val mode = 2
            val key = secretKeySpec
            val paramSpec = IvParameterSpec(iv.toByteArray())

            instance.init(mode, key, paramSpec)

            // Base64-decodes the input before decrypting it
            var decoded = str.toByteArray()
            val codec = Base64Codec(0, Base64Codec.CHUNK_SEPARATOR)
            if (decoded.isNotEmpty()) {
                val context = CodecContext()
                codec.decode(decoded, decoded.size, context)
                // The -1 call ends the input so the trailing characters are decoded; context.pos
                // is then the decoded length.
                codec.decode(decoded, -1, context)
                val size = context.pos
                decoded = ByteArray(size)
                Base64Codec.readResults(decoded, size, context)
            }
            // Input whose decoded length is not a multiple of 16 throws IllegalBlockSizeException,
            // and a wrong key or IV usually ends in BadPaddingException.
            val doFinal = instance.doFinal(decoded)
            val str = String(doFinal, Charsets.UTF_8)

            return str
        }

        /** The app's logout: the chat session, when one was started, drops its user and caches. */
        @JvmStatic
        fun clear() {
            SendbirdChat.mainInstance?.logout()
        }

        @JvmStatic
        fun reconnect() {
            val instance = SendbirdChat.getInstance(true)
            val handler = ReconnectHandler()
            // The client must be an AuthClient, or the cast throws ClassCastException.
            val client = instance.context.client as AuthClient
            val task = CallbackWrapper(20, handler)
            val reason = DisconnectReason.NORMAL

            // The reconnect is requested with DisconnectReason.NORMAL, and its completion goes to
            // a ReconnectHandler wrapped in CallbackWrapper.
            client.getConnectionManager().reconnect(reason, task)
        }
    }
}
