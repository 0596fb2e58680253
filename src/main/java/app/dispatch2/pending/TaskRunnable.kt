// The whole TaskRunnable as first committed, kept out of the build (build-tools/not-built.txt) until the
// classes its other branches name build; app/dispatch2/TaskRunnable.kt builds the branch that compiles now.
package app.dispatch2

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import app.callback.LatchCallback
import app.channel2.Task
import app.channel3.ChannelSyncManager
import app.collections.ArrayExtensions
import app.command.CommandHandler
import app.contract.ui.NoticeAdapter
import app.dialog.GlideCallback
import app.dialog.InteriorDetailDialog
import app.dispatch.WebSocketDnsEvent
import app.dispatch3.ActionCallback
import app.dispatch3.AppLog
import app.dispatch3.AppWidgetClickListener
import app.dispatch3.Callback
import app.dispatch3.CategoryLogger
import app.dispatch3.ChatComposables
import app.dispatch3.ChatUiState
import app.dispatch3.CommandPayload
import app.dispatch3.Completer
import app.dispatch3.EmojiCallback
import app.dispatch3.EmojiInitializer
import app.dispatch3.ErrorDetail
import app.dispatch3.FutureTracker
import app.dispatch3.HttpCall
import app.dispatch3.LogCategory
import app.dispatch3.Logger2
import app.dispatch3.PartnerViewHolder
import app.dispatch3.ProtoSender
import app.dispatch3.SessionCallback
import app.dispatch3.SyncOrder
import app.dispatch3.WebSocketEvent
import app.dispatch3.WebSocketHandler
import app.calls.CallHolder
import app.metrics.GaugeRecord
import app.metrics.MetricMessage
import app.metrics.NetworkRecord
import app.metrics.ProcessState
import app.metrics.TraceRecord
import app.network.NetworkCall
import app.network.NetworkCallback
import app.network.NetworkResponse
import app.perf.SessionInfo
import app.request.ChangelogSync
import app.request.ChannelSync
import app.session.ConnectionState
import app.transport.DnsState
import app.sync.SyncListener
import app.session2.DispatchingHandler as SyncAction
import app.tasks.ConnectionManager
import app.text.Encodings
import app.transition.ImageTransitions
import app.util.CircleCrop
import app.util.ImageTransforms
import app.web.BaseActivity
import com.bumptech.glide.j_2
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.internal.measurement.i1_2
import com.google.firebase.perf.session.SessionManager
import com.rendania.rendania.http.json.JSEstimateImage
import com.rendania.rendania.http.json.JSPartner
import de.hdodenhof.circleimageview.CircleImageView
import io.channel.com.bumptech.glide.d_2
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import java.util.zip.GZIPInputStream
import kr.co.rendania.zd_android_utils.DisplayUtil

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on up to three captured values.
 */
class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Each kind casts `first`, `second` and `third` to the types its branch expects, and a
     * mismatch throws ClassCastException when the runnable runs. The kinds 0 through 22 each have
     * their own branch, so only a kind outside that range reaches the final else.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // kind 0: the callable must return a Task, and the completer is told the outcome
                // through a listener that runs on the given executor. An exception from call() or
                // from attaching the listener goes to the completer instead of propagating out of
                // run().
                val callable = first as Callable<*>
                val executor = second as Executor
                val completer = third as Completer
                try {
                    @Suppress("UNCHECKED_CAST")
                    val task = callable.call() as Task<Any?>
                    task.addOnCompleteListener(executor, TaskListener(2, completer))
                } catch (exception: Exception) {
                    completer.setException(exception)
                }
            }
            22 -> {
                // kind 22 passes the string and session info straight to the consumer.
                @Suppress("UNCHECKED_CAST")
                (first as BiConsumer<String, SessionInfo>).accept(second as String, third as SessionInfo)
            }
            21 -> {
                val task = first as Runnable
                val futureTracker = second as FutureTracker
                val futureRef = third as kotlin.jvm.internal.C_2<*>
                // The task runs first. Only then is its future read from the reference and removed
                // from the tracker, while holding the monitor of the tracker's futures collection.
                // If the reference is still empty, NullPointerException is thrown.
                task.run()
                synchronized(futureTracker.futures) {
                    val future = futureRef.a
                    if (future == null) {
                        kotlin.jvm.internal.n_2.n("future")
                        throw NullPointerException()
                    }
                    futureTracker.futures.remove(future as Future<*>)
                }
            }
            20 -> {
                val entry = first as Map.Entry<*, *>
                val payload = second as CommandPayload
                val latch = third as CountDownLatch
                val handler = entry.key as CommandHandler
                // The map entry's key is the handler. It receives the payload and a LatchCallback
                // that wraps the latch.
                handler.handle(payload, LatchCallback(6, latch))
            }
            19 -> {
                val call = (first as CallHolder).call as NetworkCall
                val callback = second as NetworkCallback
                val t = third as Throwable
                // kind 19 reports the captured throwable as a failure of the held call.
                callback.onFailure(call, t)
            }
            18 -> {
                val call = (first as CallHolder).call as NetworkCall
                // Cancellation is checked when the runnable runs, so a call cancelled after its
                // response arrived still reports onFailure with IOException("Canceled").
                val canceled = call.state.isCanceled()
                val callback = second as NetworkCallback
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, third as NetworkResponse)
                }
            }
            17 -> {
                val sender = first as ProtoSender
                val builder = MetricMessage.newBuilder().apply {
                    // copyOnWrite is called before the static setter writes into the builder's
                    // instance. kinds 17, 16 and 15 differ only in whether a gauge, network or
                    // trace record is set before the message is sent with the process state.
                    copyOnWrite()
                    MetricMessage.setGauge(instance as MetricMessage, second as GaugeRecord)
                }
                sender.send(builder, third as ProcessState)
            }
            16 -> {
                val sender = first as ProtoSender
                val builder = MetricMessage.newBuilder().apply {
                    copyOnWrite()
                    MetricMessage.setNetwork(instance as MetricMessage, second as NetworkRecord)
                }
                sender.send(builder, third as ProcessState)
            }
            15 -> {
                val sender = first as ProtoSender
                val builder = MetricMessage.newBuilder().apply {
                    copyOnWrite()
                    MetricMessage.setTrace(instance as MetricMessage, second as TraceRecord)
                }
                sender.send(builder, third as ProcessState)
            }
            14 -> {
                val context = second as Context
                val callback = third as SessionCallback
                // kind 14 passes the context and callback to the session manager's static helper.
                SessionManager.b(first as SessionManager, context, callback)
            }
            13 -> {
                val holder = first as PartnerViewHolder
                val adapter: NoticeAdapter = holder.adapter
                val request = adapter.requestManager.f((second as JSPartner).getLogo_url())
                val context = adapter.context
                // The logo is sized to half the display width by 130 dp converted to pixels.
                // Example: a display 1080 px wide gives a width of 540. The adapter's context must
                // be a BaseActivity for this cast to succeed.
                val sizedRequest = (request.resize(
                    DisplayUtil.getDisplayWidth(context as BaseActivity) / 2,
                    DisplayUtil.DPToPixel(context, 130.0),
                ) as j_2<*>).G(ImageTransitions.standard())
                val logoIv = third as CircleImageView
                // A circle crop is applied before the request is started into the CircleImageView,
                // with a GlideCallback that holds the view holder and the view.
                val circleRequest = sizedRequest.applyTransform(ImageTransforms.SCALE_STRATEGY, CircleCrop(), true) as j_2<*>
                ((circleRequest.j() as j_2<*>).f() as j_2<*>)
                    .D(GlideCallback(holder, logoIv, 1))
                    .B(logoIv)
            }
            12 -> {
                val intent = second as Intent
                val taskCompletionSource = third as Completer
                val firebaseMessaging = first as com.google.firebase.messaging.g_2
                try {
                    firebaseMessaging.handleIntent(intent)
                } finally {
                    // The completer gets a null result in `finally`, so it completes even when
                    // handleIntent throws; that exception still propagates out of run().
                    taskCompletionSource.setResult(null)
                }
            }
            11 -> {
                val dialog = first as InteriorDetailDialog
                val context = dialog.hostContext
                // kind 11 loads the estimate image into the given ImageView with the standard
                // transition, and a GlideCallback holding the dialog and the view.
                val requestOptions = com.bumptech.glide.a_2.c(context).b(context)
                    .f((second as JSEstimateImage).getImage_url())
                    .G(ImageTransitions.standard())
                    .b() as j_2<*>
                val iv = third as ImageView
                ((requestOptions.j() as j_2<*>).f() as j_2<*>)
                    .D(GlideCallback(dialog, iv, 0))
                    .B(iv)
            }
            10 -> {
                val emojiInitializer = first as EmojiInitializer
                val emojiCallback = second as EmojiCallback
                val executor = third as ThreadPoolExecutor
                try {
                    val fontRequest = AppLog.findFontLoader(emojiInitializer.context)
                    // A missing font loader is turned into a RuntimeException. It is caught just
                    // below, so it reaches the callback instead of the caller.
                    if (fontRequest == null) {
                        val runtimeException = RuntimeException("EmojiCompat font provider not available on this device.")
                        throw runtimeException
                    }
                    val loader = fontRequest.a as androidx.emoji2.text.o_2
                    synchronized(loader.d) {
                        // The executor is stored on the loader under the loader's lock before the
                        // init callback is registered.
                        loader.f = executor
                    }
                    val emojiCompatInitCallback = androidx.emoji2.text.k_2(emojiCallback, executor)
                    fontRequest.a.a(emojiCompatInitCallback)
                } catch (e: Throwable) {
                    emojiCallback.onFailed(e)
                    // After any failure is reported, the executor is shut down, so it cannot be
                    // reused by later branches.
                    executor.shutdown()
                }
            }
            9 -> {
                val changelogSync = first as ChangelogSync
                val syncOrder = second as SyncOrder
                val channelSyncManager = third as ChannelSyncManager
                val changelogSyncs = channelSyncManager.changelogSyncs
                try {
                    // Only ErrorDetail is caught and logged as an interruption; any other
                    // exception propagates. In both cases the finally block still removes the
                    // order from changelogSyncs.
                    changelogSync.run(SyncAction(14, channelSyncManager, syncOrder))
                    CategoryLogger.logDebug(LogCategory.CHANNEL_SYNC, "ChannelChangeLogsSync done: $syncOrder")
                } catch (e: ErrorDetail) {
                    CategoryLogger.logWarning(LogCategory.CHANNEL_SYNC, "ChannelChangeLogsSync interrupted: $syncOrder, e: $e")
                } finally {
                    changelogSyncs.remove(syncOrder)
                }
            }
            8 -> {
                val channelSync = first as ChannelSync
                val handle = channelSync.handle
                val channelSyncManager = second as ChannelSyncManager
                val runningOrders = channelSyncManager.runningOrders
                val syncOrder = third as SyncOrder
                try {
                    // complete() is reached only when the sync finishes without throwing. The
                    // handle is released and the order leaves runningOrders in every case,
                    // including an exception other than ErrorDetail, which still propagates.
                    channelSync.run(SyncListener(channelSyncManager, syncOrder, channelSync, 5))
                    channelSyncManager.complete(syncOrder)
                    CategoryLogger.logDebug(LogCategory.CHANNEL_SYNC, "channelSync done: $syncOrder")
                } catch (e: ErrorDetail) {
                    CategoryLogger.logDebug(
                        LogCategory.CHANNEL_SYNC,
                        "channelSync interrupted: $syncOrder, e: ${Log.getStackTraceString(e)}",
                    )
                } finally {
                    channelSyncManager.release(handle)
                    runningOrders.remove(syncOrder)
                }
            }
            7 -> {
                val call = (first as i1_2).g as HttpCall
                // kinds 7 and 6 mirror 18 and 19 for an HttpCall held in a different holder:
                // cancellation is checked at run time, and a captured throwable is reported as a
                // failure.
                val canceled = call.state.isCanceled()
                val callback = second as Callback
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, third as ChatUiState)
                }
            }
            6 -> {
                val call = (first as i1_2).g as HttpCall
                val callback = second as Callback
                val throwable = third as Throwable
                callback.onFailure(call, throwable)
            }
            5 -> {
                val rawMessage = first as ByteArray
                val webSocketHandler = second as WebSocketHandler
                val webSocketId = third as String

                // The bytes are gunzipped and read as text in the default charset. The reader is
                // passed to d_2.n with the read error on failure or with null on success.
                var decompressedMessage: String? = null
                try {
                    val inputStream = GZIPInputStream(ByteArrayInputStream(rawMessage))
                    val reader = BufferedReader(InputStreamReader(inputStream, Encodings.DEFAULT_CHARSET))
                    val text = try {
                        ChatComposables.readText(reader)
                    } catch (readError: Throwable) {
                        d_2.n(reader, readError)
                        throw readError
                    }
                    d_2.n(reader, null)
                    decompressedMessage = text
                } catch (decompressionError: Exception) {
                    // a frame that cannot be decompressed is dropped
                }

                if (decompressedMessage != null) {
                    // Decompressed text is emitted with type 1, while kind 3 emits plain text with
                    // type 0; both carry the socket id.
                    webSocketHandler.listener.onEvent(WebSocketEvent(webSocketId, 1, decompressedMessage))
                }
            }
            4 -> {
                val webSocketHandler = first as WebSocketHandler
                val webSocketId = second as String
                val connectionStatus = third as DnsState
                // kind 4 forwards the DNS state as a WebSocketDnsEvent of type 7.
                webSocketHandler.listener.onEvent(WebSocketDnsEvent(7, webSocketId, connectionStatus))
            }
            3 -> {
                val webSocketHandler = first as WebSocketHandler
                val webSocketId = second as String
                val message = third as String
                webSocketHandler.listener.onEvent(WebSocketEvent(webSocketId, 0, message))
            }
            2 -> {
                val connectionManager = first as ConnectionManager
                val errorDetail = third as ErrorDetail

                // kinds 2 and 1 read the connection state only when the runnable runs and let that
                // state object decide how to handle the error or the connect request.
                val currentState = connectionManager.stateRef.get() as ConnectionState
                currentState.onConnectionError(connectionManager, second as DnsState, errorDetail)
            }
            1 -> {
                val connectionManager = first as ConnectionManager
                val webSocketId = second as String
                val eventHandler = third as AppWidgetClickListener

                val currentState = connectionManager.stateRef.get() as ConnectionState
                Logger2.debug("[$webSocketId] CSM.connect() called. currentState=$currentState")
                currentState.connect(connectionManager, eventHandler)
            }
            else -> {
                val argument = second
                val block = first as ActionCallback
                try {
                    // The block is invoked with `second`. If it throws, the frames in `third` are
                    // appended after the throwable's own stack trace, which is then rethrown, so
                    // the trace shows both the throw site and those captured frames.
                    block.invoke(argument)
                } catch (t: Throwable) {
                    val originalStackTrace = t.stackTrace
                    @Suppress("UNCHECKED_CAST")
                    val callerStackTrace = third as Array<StackTraceElement>
                    @Suppress("UNCHECKED_CAST")
                    t.stackTrace = ArrayExtensions.concat(originalStackTrace, callerStackTrace) as Array<StackTraceElement>
                    throw t
                }
            }
        }
    }
}
