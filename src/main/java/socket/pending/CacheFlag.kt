/*
 * Runs one of many unrelated small jobs as a Runnable, with taskId choosing the branch in run()
 * and target holding the one object that branch works on. Each branch casts target to the type it
 * expects, so a kind must always be paired with a matching target. Several branches feed work back
 * into an event loop or view: kind 12 queues a kind-11 instance wrapping itself, kind 0 hands work
 * to EventThread, and kind 15 reposts itself each animation frame until it stops. The branches
 * guarded by CrashTracker do nothing once it tracks them, and they pass any Throwable they catch
 * to reportCrash.
 */
package socket

import actionbar.ToolbarBar
import analytics.BackgroundEvent
import analytics.CollectionEventSource
import analytics.DelayedTask
import analytics.LocalStorage
import analytics.MeasurementHost
import analytics.MeasurementService
import analytics.NetworkMonitor
import analytics.QueueTrigger
import analytics.SendingStatus
import analytics.ServiceArgs
import analytics.ServicePrefs
import analytics.SessionManager
import analytics.SessionTracker
import analytics.UploadGuard
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import appevents.ActivityLifecycle
import appevents.ActivityUtils
import appevents.DeactivationTask
import appevents.SessionLogger
import appevents.SessionRecord
import autoscroll.AutoScroller
import codeless.CodelessController
import codeless.CodelessTask
import codeless.ViewIndexer
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.firebase.perf.metrics.AppStartTrace
import fensatix.CrashTracker
import dispatch.ScrollListener
import drawable.ToggleDrawable
import engine.EngineSocket
import engine.PingTimeoutTask
import engine.ProbeState
import engine.ProbeTask
import engine.RunnableHolder
import eventloop.EventThread
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import layout.DragController
import media.StreamPeriod
import menu.LoadResult
import org.json.JSONArray
import packet.Packet
import pending.CompletionListener
import pending.ListenerHolder
import pending.PendingRequest
import pool.IdlePool
import results.ConnectionHandler
import results.Operation
import sdk.ApiRequest
import sdk.RequestFactory
import sdk.SdkConfig
import suggested.SuggestionRegistry
import suggested.ViewObserver
import suggested.ViewScanTask
import suggested.ViewScanner
import transport.PollingTransport
import transport.WebSocketTransport
import utility.AttributionLoader
import utility.FeatureCheck
import utility.FeatureGate
import utility.RefreshTask
import utility.SdkUtility
import viewfilter.ViewFilter
import views.ViewHelpers
import wakelock.TimedWakeLock
import work.PairedTask

/**
 * The two extra constructors fix taskId to 23 or 25, so callers holding a QueueTrigger or
 * MeasurementService get those kinds without passing a number.
 */
class CacheFlag : Runnable {
    /**
     * Chooses the branch in run(). Kinds 0 to 26 have their own branch, and any other value falls
     * into the else branch that treats target as a ListenerHolder.
     */
    val taskId: Int
    /**
     * Its runtime type must match what the chosen branch casts it to, otherwise run() throws
     * ClassCastException before doing any work.
     */
    val target: Any?

    constructor(taskId: Int, target: Any?) {
        this.taskId = taskId
        this.target = target
    }

    /**
     * The Boolean argument plays no part in the result: every instance built here runs the
     * processQueue branch.
     */
    constructor(target: QueueTrigger, flag: Boolean) {
        this.taskId = 23
        this.target = target
    }

    /**
     * Only the service is kept. The ServiceArgs value is not stored, so the initialization branch
     * depends on the service's own state alone.
     */
    constructor(target: MeasurementService, args: ServiceArgs) {
        this.taskId = 25
        this.target = target
    }

    override fun run() {
        when (taskId) {
            0 -> {
                // Kind 0 expects a ReconnectTimer whose manager is a SocketManager, and it does
                // nothing when that manager's skipReconnect is set.
                val self = target as ReconnectTimer
                if (!(self.manager as SocketManager).skipReconnect) {
                    SocketManager.logger
                        .fine("attempting reconnect")
                    val manager = self.manager as SocketManager
                    // The attempt count is taken from the manager's backoff at the moment of
                    // emitting, so listeners see the number for this attempt.
                    manager.emit("reconnect_attempt", manager.backoff.attempts)
                    // skipReconnect is read again after emit, so a listener of reconnect_attempt
                    // that sets it stops the attempt before any work reaches EventThread.
                    if (!manager.skipReconnect) {
                        val listener = ScrollListener(10, this)
                        EventThread.exec(PairedTask(15, manager, listener))
                    }
                }
            }

            1 -> {
                val ex = IOException("TIMEOUT")
                // The timeout error fails the request, and only a successful trySetError leads to
                // the log line.
                if ((target as PendingRequest).trySetError(ex)) {
                    Log.w("Rpc", "No response")
                }
            }

            2 -> {
                val bar = target as ToolbarBar
                val wc = bar.windowCallback
                // The menu is rebuilt from scratch each time. When it is a LoadResult, updates are
                // suspended around the rebuild so intermediate states are not pushed out one by
                // one.
                val menu = bar.obtainMenu()
                val loadResult = if (menu is LoadResult) menu else null
                loadResult?.suspendUpdates()
                try {
                    menu.clear()
                    // If either the create or the prepare callback refuses, the menu is cleared
                    // again, so a half-filled menu never stays behind.
                    if (!wc.onCreatePanelMenu(0, menu) ||
                        !wc.onPreparePanel(0, null, menu)
                    ) {
                        menu.clear()
                    }
                } finally {
                    loadResult?.resumeUpdates()
                }
            }

            3 -> {
                val trace = target as AppStartTrace
                if (trace.I == null) {
                    trace.O = true
                }
            }

            4 -> {
                val socket = (target as PingTimeoutTask).socket
                // The close happens only while readyState differs from 4, so a socket already in
                // that state is not closed a second time by this timer.
                if (socket.readyState !=
                    4
                ) {
                    socket.onClose("ping timeout", null)
                }
            }

            5 -> {
                val probe = target as ProbeTask
                val state = probe.state as ProbeState
                // The upgrade goes ahead only if the shared probe state has not recorded a failure
                // in failed[0] and the socket's readyState is not 4.
                if (!state.failed[0] && 4 != state.socket.readyState) {
                    EngineSocket.logger.fine("changing transport and sending upgrade packet")
                    val current = probe.state as ProbeState
                    // The stored cleanup runs before the socket switches to the probed transport,
                    // then the upgrade packet is sent through that transport on EventThread.
                    current.cleanups[0].run()
                    EngineSocket.setTransport(current.socket, current.transports[0])
                    val packet = Packet("upgrade", null)
                    val transport = current.transports[0]
                    val packets = arrayOf(packet)
                    EventThread.exec(PairedTask(21, transport, packets))
                    current.socket.emit("upgrade", current.transports[0])
                    // The slot is cleared after the upgrade event, so later reads of transports[0]
                    // in this probe state find null.
                    current.transports[0] = null
                    val socket = current.socket
                    // upgrading is cleared before flush(), so the flush runs with the socket no
                    // longer marked as mid-upgrade.
                    socket.upgrading = false
                    socket.flush()
                }
            }

            6 -> {
                val zero = "0"
                if (!CrashTracker.isTracked(this)) {
                    try {
                        val requestTag = ApiRequest.tag
                        // Target is a path prefix. For a target of "abc" the request posts to
                        // "abc/app_indexing_session", keeping any parameters the request already
                        // carries.
                        val request = RequestFactory.newPostRequest(
                            null,
                            String.format(
                                Locale.US,
                                "%s/app_indexing_session",
                                target as String
                            ),
                            null,
                            null
                        )
                        var data = request.parameters
                        if (data == null) {
                            data = Bundle()
                        }
                        val attributionIds = AttributionLoader.load(SdkConfig.getApplicationContext())
                        // extinfo is a five-element JSON array in a fixed order: device model,
                        // advertiser id, the constant "0", the emulator flag and the locale. An
                        // example is ["Pixel","", "0","0","en_US"] with no advertiser id.
                        val extInfoArray = JSONArray()
                        val model = Build.MODEL
                        extInfoArray.put(model ?: "")
                        if (attributionIds?.getAdvertiserId() != null) {
                            extInfoArray.put(attributionIds.getAdvertiserId())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (ActivityUtils.isEmulator()) "1" else zero)
                        // When the utility reports no locale, the JVM default locale is used. The
                        // element is language and country joined by an underscore, so an English
                        // US device gives "en_US".
                        var locale = SdkUtility
                            .getCurrentLocale()
                        if (locale == null) {
                            locale = Locale.getDefault()
                        }
                        extInfoArray.put(locale.language + "_" + locale.country)
                        val extInfoStr = extInfoArray.toString()
                        data.putString("device_session_id", CodelessController.getDeviceSessionId())
                        data.putString("extinfo", extInfoStr)
                        request.parameters = data
                        // This call blocks until the response arrives, so this branch must not run
                        // on a thread that cannot wait.
                        val jsonRes = request.executeAndWait().jsonObject
                        var enabledFlag: AtomicBoolean? = null
                        if (!CrashTracker.isTracked(CodelessController::class.java)) {
                            try {
                                enabledFlag = CodelessController.indexingEnabled
                            } catch (t: Throwable) {
                                CrashTracker.reportCrash(CodelessController::class.java, t)
                            }
                        }
                        // The shared flag becomes true only when a JSON body came back and its
                        // is_app_indexing_enabled is true. A missing body or a missing key both
                        // give false.
                        enabledFlag!!.set(
                            jsonRes != null && jsonRes.optBoolean(
                                "is_app_indexing_enabled",
                                false
                            )
                        )
                        var currentFlag: AtomicBoolean? = null
                        if (!CrashTracker.isTracked(CodelessController::class.java)) {
                            try {
                                currentFlag = CodelessController.indexingEnabled
                            } catch (t: Throwable) {
                                CrashTracker.reportCrash(CodelessController::class.java, t)
                            }
                        }
                        // When indexing is off, the device session id is dropped. When it is on,
                        // the shared ViewIndexer is scheduled if one exists.
                        if (!currentFlag!!.get()) {
                            if (!CrashTracker.isTracked(CodelessController::class.java)) {
                                try {
                                    CodelessController.deviceSessionId = null
                                } catch (t: Throwable) {
                                    CrashTracker.reportCrash(CodelessController::class.java, t)
                                }
                            }
                        } else {
                            var indexer: ViewIndexer? = null
                            if (!CrashTracker.isTracked(CodelessController::class.java)) {
                                try {
                                    indexer = CodelessController.viewIndexer
                                } catch (t: Throwable) {
                                    CrashTracker.reportCrash(CodelessController::class.java, t)
                                }
                            }
                            indexer?.schedule()
                        }
                        val gestureListener = CodelessController.gestureListener
                        if (!CrashTracker.isTracked(CodelessController::class.java)) {
                            try {
                                // checkingSession is reset on this success path, after the flag
                                // and indexer have been handled.
                                CodelessController.checkingSession = false
                            } catch (t: Throwable) {
                                CrashTracker.reportCrash(CodelessController::class.java, t)
                            }
                        }
                    } catch (t: Throwable) {
                        CrashTracker.reportCrash(this, t)
                    }
                }
            }

            // Kind 7 runs the task under two guards: this runnable must not be tracked, and
            // CodelessTask must not be tracked either. Failures are reported against whichever one
            // threw.
            7 -> if (!CrashTracker.isTracked(this)) {
                try {
                    val task = target as CodelessTask
                    if (!CrashTracker.isTracked(CodelessTask::class.java)) {
                        try {
                            task.execute()
                        } catch (t: Throwable) {
                            CrashTracker.reportCrash(CodelessTask::class.java, t)
                        }
                    }
                } catch (t: Throwable) {
                    CrashTracker.reportCrash(this, t)
                }
            }

            8 -> {
                val self = target as PollingTransport
                // writable is set before drain is emitted, so drain listeners already see the
                // transport as writable.
                self.writable = true
                self.emit("drain")
            }

            9 -> {
                val self = target as RunnableHolder
                self.action.run()
            }

            10 -> {
                // Kind 10 reaches the WebSocketTransport through the ScrollListener's target,
                // marks readyState 3 and then emits close.
                val self = (target as ScrollListener).target as WebSocketTransport
                val logger = WebSocketTransport.logger
                self.readyState = 3
                self.emit("close")
            }

            11 -> {
                // Kind 11's target is a CacheFlag, namely the kind-12 instance that queued it,
                // whose own target is the WebSocketTransport.
                val self = (target as CacheFlag).target as WebSocketTransport
                self.writable = true
                self.emit("drain")
            }

            12 -> {
                // Kind 12 does no work itself. It defers the drain to the next EventThread tick by
                // wrapping itself in a kind-11 runnable.
                EventThread.nextTick(CacheFlag(11, this))
            }

            13 -> {
                val drawable = target as ToggleDrawable
                // invalidateSelf follows the state change so the drawable is redrawn with the
                // active state.
                drawable.setActive(true)

                drawable.invalidateSelf()
            }

            14 -> {
                val self = target as StreamPeriod
                val buffers = self.sampleBuffers
                val length = buffers.size
                var index = 0
                // Every sample buffer is released in array order. An empty array simply skips to
                // clearing the load handle.
                while (index < length) {
                    buffers[index].release()
                    index++
                }

                val handle = self.loadHandle
                if (handle.current != null) {
                    handle.current = null
                }
            }

            15 -> {
                val scroller = target as AutoScroller
                // Kind 15 is one animation frame of auto-scrolling. It keeps reposting itself
                // while animating stays true, and any stop condition ends the loop by clearing the
                // flag.
                if (scroller.animating) {
                    val imageVisibilityCheckerHandler = scroller.ramp
                    // After a reset the ramp restarts at the current animation time, with stopTime
                    // at -1 (not stopping), deltaTime equal to startTime and stopValue 0.5.
                    if (scroller.needsReset) {
                        scroller.needsReset = false
                        imageVisibilityCheckerHandler.startTime =
                            AnimationUtils.currentAnimationTimeMillis()
                        imageVisibilityCheckerHandler.stopTime = -1L
                        imageVisibilityCheckerHandler.deltaTime = imageVisibilityCheckerHandler.startTime
                        imageVisibilityCheckerHandler.stopValue = 0.5f
                    }

                    // The loop stops once a stop time has been set and the ramp-down period after
                    // it has fully passed. It also stops when shouldAnimate() reports false.
                    if (imageVisibilityCheckerHandler.stopTime > 0L &&
                        AnimationUtils.currentAnimationTimeMillis() >
                        imageVisibilityCheckerHandler.stopTime + imageVisibilityCheckerHandler.rampDownDuration
                    ) {
                        scroller.animating = false
                    } else if (!scroller.shouldAnimate()) {
                        scroller.animating = false
                    } else {
                        val view = scroller.view
                        // The cancel event is sent once per needsCancel request, because the flag
                        // is cleared first. Action 3 is MotionEvent.ACTION_CANCEL, and the event
                        // is recycled after the view handles it.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false
                            val now = SystemClock.uptimeMillis()
                            val cancel = MotionEvent.obtain(
                                now, now, 3, 0.0f, 0.0f, 0
                            )
                            view.onTouchEvent(cancel)
                            cancel.recycle()
                        }

                        // deltaTime is the timestamp of the previous frame, and zero means the
                        // ramp was never started.
                        if (imageVisibilityCheckerHandler.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val now2 = AnimationUtils.currentAnimationTimeMillis()
                        val value = imageVisibilityCheckerHandler.getValueAt(now2)
                        val elapsed = now2 - imageVisibilityCheckerHandler.deltaTime
                        imageVisibilityCheckerHandler.deltaTime = now2
                        // The scroll amount is elapsed × (4v − 4v²) × deltaY, where v is the ramp
                        // value. With 16 ms elapsed, v = 0.5 and deltaY = 10, that is 16 × 1 × 10
                        // = 160. When v is 0 or 1 the factor is 0 and nothing scrolls.
                        val delta =
                            (elapsed * (value * 4.0f + -4.0f * value * value) * imageVisibilityCheckerHandler.deltaY).toInt()
                        scroller.listView.scrollListBy(delta)
                        val viewMap = ViewHelpers.viewMap
                        // Reposting on the next animation frame is what keeps the scroll running.
                        // Without it only a single step would happen.
                        view
                            .postOnAnimation(this)
                    }
                }
            }

            16 -> clearSessionInfo()

            17 -> {
                val controller = target as DragController
                // Kind 17 resets the controller's drag state to 0.
                controller.setDragState(0)
            }

            18 -> dispatchResult()

            19 -> if (!CrashTracker.isTracked(this)) {
                try {
                    // Both reads of activityRef are guarded separately, so a failure in the first
                    // is reported against ViewScanTask and the second read is still attempted.
                    val scanTaskTracked = CrashTracker.isTracked(ViewScanTask::class.java)
                    val scanTask = target as ViewScanTask
                    var activityRef: Reference<*>? = null
                    if (!scanTaskTracked) {
                        try {
                            activityRef = scanTask.activityRef
                        } catch (t: Throwable) {
                            CrashTracker.reportCrash(ViewScanTask::class.java, t)
                        }
                    }

                    val decorView = ActivityUtils.getRootView(activityRef!!.get() as Activity?)

                    var reference: WeakReference<*>? = null
                    if (!CrashTracker.isTracked(ViewScanTask::class.java)) {
                        try {
                            reference = scanTask.activityRef
                        } catch (t: Throwable) {
                            CrashTracker.reportCrash(ViewScanTask::class.java, t)
                        }
                    }
                    val activity = reference!!.get() as Activity?
                    if (decorView != null && activity != null) {
                        // Every collected view that is not excluded is checked. Only views whose
                        // text is 1 to 300 characters long get an observer, linked to the root
                        // view and the activity's local class name.
                        for (rootView in ViewScanner.collectViews(decorView) as ArrayList<View>) {
                            if (ViewFilter.isExcluded(rootView)) {
                                continue
                            }
                            val key = ViewScanner.getViewText(
                                rootView
                            )
                            if (key.length > 0 && key.length <= 300) {
                                val registry = SuggestionRegistry.viewRegistry
                                val localClassName = activity.localClassName
                                ViewObserver.attach(
                                    rootView, decorView, localClassName
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Ordinary failures while scanning views are ignored
                } catch (t: Throwable) {
                    CrashTracker.reportCrash(this, t)
                }
            }

            20 -> waitForTimeouts()

            21 -> if (!CrashTracker.isTracked(this)) {
                try {
                    RefreshTask.execute(target as RefreshTask)
                } catch (t: Throwable) {
                    CrashTracker.reportCrash(this, t)
                }
            }

            22 -> if (!CrashTracker.isTracked(this)) {
                try {
                    val check = target as FeatureCheck
                    // The callback always receives the gate's current answer for the check's
                    // feature, and only a thrown failure stops it from being called.
                    val enabled = FeatureGate.isEnabled(check.feature)
                    check.callback.onCompleted(enabled)
                } catch (t: Throwable) {
                    CrashTracker.reportCrash(this, t)
                }
            }

            23 -> {
                (target as QueueTrigger).service.processQueue()
            }

            24 -> {
                val event = target as BackgroundEvent
                val handle = event.handle
                (handle.g as SessionManager).assertOnWorker()
                val sessionManager = handle.g as SessionManager
                val logger = (sessionManager.host as MeasurementHost).logger
                MeasurementHost.checkLogger(logger)
                logger.verbose.log("Application going to the background")

                val host = sessionManager.host as MeasurementHost
                val channel = host.channel
                MeasurementHost.checkChannel(channel)
                channel.backgroundFlag.set(true)

                sessionManager.assertOnWorker()
                sessionManager.inBackground = true
                // Without the service path, the pending delayed task is cancelled and the session
                // timer records the background transition using the event's elapsed time.
                if (!host.config.usesService()) {
                    val timer = sessionManager.sessionTimer
                    (timer.pendingTask as DelayedTask).cancel()
                    timer.record(false, false, event.elapsedMillis)
                }

                c4_2.d.a.zza() as d4_2
                val timestampEnabled = host.config.isFlagEnabled(null, CollectionEventSource.backgroundTimestampFlag)
                val timestamp = event.timestampMillis
                // Exactly one of two things happens: with the flag on, the timestamp is written to
                // the debug log; otherwise an "_ab" event with origin "auto" and an empty Bundle
                // is logged at that timestamp.
                if (timestampEnabled) {
                    val debugLogger = host.logger
                    MeasurementHost.checkLogger(debugLogger)
                    val boxed: Long? = timestamp
                    debugLogger.debug.log(
                        "Application backgrounded at: timestamp_millis",
                        boxed
                    )
                } else {
                    val events = host.eventLogger
                    MeasurementHost.checkEvents(events)
                    events.logEvent(timestamp, Bundle(), "auto", "_ab")
                }
            }

            25 -> {
                // Kind 25 initializes the service on its scheduler's worker. Each component is
                // constructed, initialized and only then stored, in a fixed order ending with the
                // QueueTrigger.
                val self = target as MeasurementService
                self.getScheduler().assertOnWorker()
                self.sendingStatus = SendingStatus(self)
                val storage = LocalStorage(self)
                storage.initialize()
                self.storage = storage
                self.getRegistry().host = Preconditions.checkNotNull(self.host)
                val prefs = ServicePrefs(self)
                prefs.initialize()
                self.prefs = prefs
                val guard = UploadGuard(self)
                guard.initialize()
                self.uploadGuard = guard
                val monitor = NetworkMonitor(self, 1)
                monitor.initialize()
                self.networkMonitor = monitor
                val tracker = SessionTracker(self)
                tracker.initialize()
                self.sessionTracker = tracker
                self.queueTrigger = QueueTrigger(self)
                // A mismatch between registered and expected component counts is only logged, and
                // initialization carries on to set initialized.
                if (self.registeredCount !=
                    self.expectedCount
                ) {
                    self.getLogger()
                        .error
                        .log(
                            "Not all upload components initialized", self.registeredCount, self.expectedCount
                        )
                }

                self.initialized = true
                self.getScheduler().assertOnWorker()

                val currentStorage = self.storage
                MeasurementService.checkStorage(currentStorage)
                // Stale stored entries are pruned once the service is marked initialized and
                // before the queue is processed.
                currentStorage.pruneStale()

                // firstSeen is written only while it is still 0, so the first successful
                // initialization fixes it and later runs keep that value.
                if (self.prefs.firstSeen.get() == 0L) {
                    val clock = self.getClock()
                    self.prefs.firstSeen.set(
                        clock.currentTimeMillis()
                    )
                }

                // Queue processing is the last step, so it runs with every component in place.
                self.processQueue()
            }

            26 -> forceReleaseWakeLock()

            else -> {
                val self = target as ListenerHolder
                // The listener is read and called while holding the holder's lock. A null listener
                // means nothing is notified.
                synchronized(self.lock) {
                    val listener = self.listener as CompletionListener?
                    listener?.onComplete()
                }
            }
        }
    }

    /**
     * Kind 16 runs this once the activity deactivation timer fires, with a DeactivationTask as
     * target.
     */
    private fun clearSessionInfo() {
        if (CrashTracker.isTracked(this)) return
        try {
            val tag = ActivityLifecycle.tag
            // A session record is created from the task's timestamp when none exists, so the
            // deactivation log below always has a record to use.
            if (ActivityLifecycle.currentSession == null) {
                ActivityLifecycle.currentSession = SessionRecord(
                    (target as DeactivationTask).timestamp, null
                )
            }
            // The stored session is ended and cleared only when no activity counts as foreground.
            // Otherwise just the scheduled future is cleared.
            if (ActivityLifecycle.foregroundCount
                    .get() <= 0
            ) {
                SessionLogger.logDeactivation(
                    (target as DeactivationTask).activityName as String,
                    ActivityLifecycle.currentSession,
                    ActivityLifecycle.appId
                )
                // Two separate apply() calls remove the four stored session keys and the two
                // source-application keys. The in-memory session is then reset to null.
                val e = PreferenceManager.getDefaultSharedPreferences(SdkConfig.getApplicationContext()).edit()
                e.remove("com.facebook.appevents.SessionInfo.sessionStartTime")
                e.remove("com.facebook.appevents.SessionInfo.sessionEndTime")
                e.remove("com.facebook.appevents.SessionInfo.interruptionCount")
                e.remove("com.facebook.appevents.SessionInfo.sessionId")
                e.apply()

                val editor = PreferenceManager.getDefaultSharedPreferences(SdkConfig.getApplicationContext()).edit()
                editor.remove("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")
                editor.remove("com.facebook.appevents.SourceApplicationInfo.openedByApplink")
                editor.apply()
                ActivityLifecycle.currentSession = null
            }
            // scheduledFuture is cleared under ActivityLifecycle.lock on every non-failing run,
            // whatever the foreground count was.
            synchronized(ActivityLifecycle.lock) { ActivityLifecycle.scheduledFuture = null }
        } catch (t: Throwable) {
            CrashTracker.reportCrash(this, t)
            return
        }
    }

    private fun dispatchResult() {
        // Nothing happens while the operation has no result yet. A result with a value goes to the
        // handlers, and one without a value is reported as a failure with its error.
        if ((target as Operation).result == null) return
        val closeable = (target as Operation).result
        val value = closeable.value
        if (value != null) {
            val operation = target as Operation
            synchronized(operation) {
                // The handlers list is copied before iterating, so a handler that changes the list
                // during onResult does not disturb this loop.
                val iterator = ArrayList(operation.handlers).iterator()
                while (iterator.hasNext()) (iterator.next() as ConnectionHandler).onResult(value)
            }
        } else {
            Operation.notifyFailure(target as Operation, closeable.error)
        }
    }

    private fun waitForTimeouts() {
        val self = target as IdlePool
        while (true) {
            // cleanup returns -1 to end the loop, or a positive wait in nanoseconds. Any other
            // value loops straight back into cleanup without waiting.
            val timeout = self.cleanup(System.nanoTime())
            if (timeout == -1L) return
            if (timeout > 0L) {
                // The nanosecond wait is split for Object.wait. For example, 2,500,000 ns becomes
                // millis 2 and nanos 500,000.
                val millis = timeout / 1000000L
                val nanos = (timeout - 1000000L * millis).toInt()
                synchronized(self) {
                    // An interrupt only ends the current wait, and the loop calls cleanup again.
                    try {
                        (self as java.lang.Object).wait(millis, nanos)
                    } catch (e: InterruptedException) {
                    }
                }
            }
        }
    }

    private fun forceReleaseWakeLock() {
        val wakeLock = target as TimedWakeLock
        synchronized(wakeLock.lock) {
            // Nothing is logged or released unless the lock is held when this timeout fires.
            if (wakeLock.isHeld()) {

                Log.e(
                    "WakeLock", "${wakeLock.tag}" + " " + "** IS FORCE-RELEASED ON TIMEOUT **"
                )
                wakeLock.clearHolders()

                // Holders are cleared first. If the lock is still held after that, count is forced
                // to 1 and a single release() is issued, all under wakeLock.lock.
                if (wakeLock.isHeld()) {
                    wakeLock.count = 1
                    wakeLock.release()
                }
            }
        }
    }
}
