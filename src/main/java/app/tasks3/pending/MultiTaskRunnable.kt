// The whole MultiTaskRunnable as first committed, kept out of the build (build-tools/not-built.txt) until
// its other branches' classes build; app/tasks3/MultiTaskRunnable.kt builds the branch that compiles now.
package app.tasks3

import analytics.EventRecorder
import android.app.job.JobParameters
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.L0_2
import com.google.android.gms.internal.measurement.L_2
import com.google.android.gms.internal.measurement.z0_2
import com.rendania.rendania.http.json.JSFile
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import common.ui.photoview.PhotoView
import app.contract.ui.ContentViewHolder
import app.contract.ui.FileViewHolder
import fensatix.CrashTracker
import dispatch.CrashReport
import dispatch.ResultRunnable
import events.ScrollListener
import app.gallery.ImageLoadCallback
import app.gallery.ImagePagerAdapter
import imaging.Transitions
import jobs.AppModule
import kr.co.rendania.zd_android_utils.DisplayUtil
import app.consent.AppMeasurement
import measurement.AppRequest
import app.base.BaseDataSource
import app.consent.ConsentType
import measurement.DensityLocal
import measurement.EventConverter
import app.consent.EventListener2
import measurement.EventParams
import measurement.EventProcessor
import measurement.JobServiceClient
import app.consent.MeasurementHost
import app.consent.MeasurementState
import measurement.ResponseRunnable
import app.consent.ServiceContainer
import measurement.UploadCallback
import measurement.UserProperty
import app.consent.ValueUtil
import packet.MessageEnvelope
import queue.Listener
import queue.OperationQueue
import queue.TaskExecutor
import queue.TaskQueue
import results.ResultHolder
import session.SessionState
import threads.Dispatcher
import transport.MessageSender
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of many unrelated jobs on whatever thread executes it, chosen by kind and fed from
 * three untyped slots (data, arg, target) that each branch casts to what it needs. The branches
 * cover loading a thumbnail into an image view, calling a callable and posting its result to a
 * Handler, sending queued operations or messages, pinging once per app id, storing default event
 * parameters, handling measurement events and user properties, fetching a URL, and reading the app
 * instance id. The slots must already hold the branch's types when run() is called, or the cast
 * throws. Kind 15 alone continues past run(): onResponse posts the fetched result to the
 * scheduler.
 */
class MultiTaskRunnable : Runnable {
    /**
     * Fixed by whichever constructor is used, so it selects the same branch in every run() call.
     */
    @JvmField
    val kind: Int
    /**
     * The three slots are public mutable fields, so a caller can fill or change them between
     * construction and run(), as kind 2 relies on.
     */
    @JvmField
    var data: Any?
    @JvmField
    var arg: Any?
    @JvmField
    var target: Any?

    /** Callable task (kind 2); its fields are set by the caller afterwards. */
    constructor() {
        // Every slot starts null, so run() would fail its cast of data to Callable until the
        // caller sets data, arg and target.
        kind = 2
        data = null
        arg = null
        target = null
    }

    /** Attribution ping for the given application id (kind 9). */
    constructor(context: Context?, applicationId: String?) {
        kind = 9
        data = context
        // The ping branch opens a preference file under this name and keys it by the application
        // id kept in target.
        arg = "com.facebook.sdk.attributionTracking"
        target = applicationId
    }

    /**
     * Kind is left to the caller; the executor goes in target and the serializable value in data,
     * with arg unset.
     */
    constructor(executor: TaskExecutor?, uploader: Serializable?, kind: Int) {
        this.kind = kind
        target = executor
        data = uploader
        arg = null
    }

    /**
     * Same slot order as the general constructor below except that target must be a Parcelable,
     * which keeps the two overloads apart.
     */
    constructor(data: Any?, arg: Any?, target: Parcelable?, kind: Int) {
        this.kind = kind
        this.data = data
        this.arg = arg
        this.target = target
    }

    /**
     * General form, taking target first; each branch's cast decides what must be passed here for
     * its kind.
     */
    constructor(target: Any?, data: Any?, arg: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.arg = arg
    }

    /** HTTP fetch of the given URL (kind 15). */
    constructor(source: BaseDataSource?, path: String?, url: URL?, callback: UploadCallback?) {
        kind = 15
        arg = source
        // The path is only checked here and is not kept; construction fails before any slot is set
        // if a check does not pass.
        Preconditions.checkNotEmpty(path)
        Preconditions.checkNotNull(url)
        Preconditions.checkNotNull(callback)
        // run() later opens data as the URL and onResponse reads arg as the data source.
        data = url
        target = callback
    }

    override fun run() {
        when (kind) {
            0 -> {
                val queue = target as ViewCheckedCallback
                val report = data as CrashReport
                // The report goes out first; the counter reset and the sleep below only pace
                // whatever this thread runs next.
                queue.sendReport(report, arg as SessionState?)
                (queue.counter.value as AtomicInteger).set(0)
                // A rate per minute becomes milliseconds per report, e.g. a rate of 10 gives 6000
                // ms.
                val baseDelay = 60000.0 / queue.ratePerMinute
                val exponent = queue.exponent()
                // Grows as base^exponent times the per-report delay and is capped at 3,600,000 ms
                // (one hour); with base 2, exponent 3 and 6000 ms this is 48000 ms, printed as
                // 48.00 s.
                val delay = Math.min(3.6E06, Math.pow(queue.base, exponent) * baseDelay)
                val message = "Delay for: " + String.format(Locale.US, "%.2f", delay / 1000.0) +
                    " s for report: " + report.id
                // Level 3 is Log.DEBUG, so the message is written only when debug logging is on
                // for that tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null)
                }
                try {
                    // Blocks the thread running this task for the whole delay; an interrupt ends
                    // the wait early and is swallowed, leaving the thread's interrupt flag
                    // cleared.
                    Thread.sleep(delay.toLong())
                } catch (e: InterruptedException) {
                }
            }
            // Loads the image at the URL in data into the PhotoView in arg, with this task passed
            // to the load callback.
            1 -> (target as ImagePagerAdapter).requestManager.f(data as String?)
                .G(Transitions.defaultTransition())
                .b()
                .j()
                .f()
                .D(ImageLoadCallback(0, this))
                .B(arg as PhotoView?)
            2 -> {
                var result: Any? = null
                try {
                    // Any exception from the callable is dropped, and the holder is then handed a
                    // null result just as if the call had returned null.
                    result = (data as Callable<*>).call()
                } catch (localException: Exception) {
                }
                val holder = arg as ResultHolder?
                (target as Handler).post(ResultRunnable(11, holder, result, false))
            }
            3 -> {
                val appModule = target as ContentViewHolder
                val jsFile = data as JSFile
                // Loads the file's thumbnail URL into the ImageView in arg, using the request
                // manager and context of the listener held by the view holder.
                val request = appModule.listener.requestManager.f(jsFile.thumbnail_url)
                // 32 dp is converted to pixels with the holder's context and the same value is
                // passed for both arguments, so the size depends on screen density.
                val dpToPixel = DisplayUtil.DPToPixel(appModule.listener.context, 32.0)
                request.i(dpToPixel, dpToPixel)
                    .G(Transitions.defaultTransition())
                    .b()
                    .j()
                    .f()
                    .D(ImageLoadCallback(1, this))
                    .B(arg as ImageView?)
            }
            4 -> {
                val appModule = target as EstimateConsultActivity
                val jsFile = data as JSFile
                // Same thumbnail load as kind 3 but from the activity's own manager and context,
                // with a different first value given to the callback.
                val request = appModule.glideManager.f(jsFile.thumbnail_url)
                val dpToPixel = DisplayUtil.DPToPixel(appModule.context, 32.0)
                request.i(dpToPixel, dpToPixel)
                    .G(Transitions.defaultTransition())
                    .b()
                    .j()
                    .f()
                    .D(ImageLoadCallback(3, this))
                    .B(arg as ImageView?)
            }
            5 -> {
                val appModule = target as FileViewHolder
                val message = data as JSFile
                // Same thumbnail load again, through the adapter that owns this file view holder.
                val request = appModule.adapter.requestManager.f(message.thumbnail_url)
                val dpToPixel = DisplayUtil.DPToPixel(appModule.adapter.context, 32.0)
                request.i(dpToPixel, dpToPixel)
                    .G(Transitions.defaultTransition())
                    .b()
                    .j()
                    .f()
                    .D(ImageLoadCallback(4, this))
                    .B(arg as ImageView?)
            }
            6 -> {
                var paramsList = data as Array<Any?>
                val paramCount = paramsList.size - 1
                var listener: Listener? = null
                // A trailing listener is split off from the call arguments
                if (paramsList.size > 0 && paramsList[paramCount] is Listener) {
                    val paramsCopy = arrayOfNulls<Any>(paramCount)
                    for (i in 0 until paramCount) {
                        paramsCopy[i] = paramsList[i]
                    }
                    listener = paramsList[paramCount] as Listener
                    paramsList = paramsCopy
                }
                val operationQueue = target as TaskQueue
                val inputSet = arg as String?
                Dispatcher.execute(OperationQueue(operationQueue, inputSet, paramsList, listener, 0))
            }
            7 -> {
                val sender = target as MessageSender
                // Kinds 7 and 8 differ only in the payload: a String here, a byte array in kind 8,
                // each sent with the Runnable from arg.
                val messageEnvelope = MessageEnvelope("message", data as String?)
                sender.send(messageEnvelope, arg as Runnable?)
            }
            8 -> {
                val sender = target as MessageSender
                val messageEnvelope = MessageEnvelope("message", data as ByteArray?)
                sender.send(messageEnvelope, arg as Runnable?)
            }
            9 -> {
                val str = target as String?
                if (!CrashTracker.isTracked(this)) {
                    try {
                        val preferences = (data as Context).getSharedPreferences(arg as String?, 0)
                        val pingKey = str + "pingForOnDevice"
                        // A stored time of 0, which is also the default when the key is absent,
                        // means no ping yet, so the ping happens at most once per application id
                        // within this preference file.
                        if (preferences.getLong(pingKey, 0L) == 0L) {
                            if (!CrashTracker.isTracked(EventRecorder::class.java)) {
                                try {
                                    // A failure here is reported against the recorder class, and
                                    // the timestamp is still written below, so the ping is not
                                    // tried again.
                                    EventRecorder.recorder.record(1, str, emptyList<String>())
                                } catch (th: Throwable) {
                                    CrashTracker.reportCrash(EventRecorder::class.java, th)
                                }
                            }
                            val edit: SharedPreferences.Editor = preferences.edit()
                            edit.putLong(pingKey, System.currentTimeMillis())
                            // apply() writes the time asynchronously, so a second task run before
                            // it lands can still read 0.
                            edit.apply()
                        }
                    } catch (t: Throwable) {
                        CrashTracker.reportCrash(this, t)
                    }
                }
            }
            10 -> {
                val storage = (data as EventProcessor).host.storage
                // The session is closed and initialization checked before the parameters are
                // stored; appId in arg must be non-empty or the check throws.
                MeasurementHost.requireNonNull(storage)
                storage.closeSession()
                storage.checkInitialized()
                val appId = arg as String?
                Preconditions.checkNotEmpty(appId)
                Preconditions.checkNotEmpty("dep")
                TextUtils.isEmpty("")
                val bundle = target as Bundle?
                val measurement = storage.data as AppMeasurement
                val eventParams: EventParams
                if (bundle != null && !bundle.isEmpty) {
                    // Works on a copy, so the caller's Bundle is not changed when keys are removed
                    // or values replaced.
                    val paramsBundle = Bundle(bundle)
                    val iterator = paramsBundle.keySet().iterator()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        if (key == null) {
                            val logger = measurement.logger
                            AppMeasurement.ensureNotNull(logger)
                            logger.error.log("Param name can't be null")
                            // Removing through the iterator is what lets keys be dropped while the
                            // key set is being walked.
                            iterator.remove()
                            continue
                        }
                        val utils = measurement.utils
                        AppMeasurement.ensureInitialized(utils)
                        // Each value is normalized with its key; a null result drops the
                        // parameter, and any other result is written back in place of the
                        // original.
                        val value = utils.normalizeValue(paramsBundle.get(key), key)
                        if (value == null) {
                            val logger = measurement.logger
                            AppMeasurement.ensureNotNull(logger)
                            val formattedKey = measurement.nameFormatter.formatParamName(key)
                            logger.warning.log("Param value can't be null", formattedKey)
                            iterator.remove()
                            continue
                        }
                        val putUtils = measurement.utils
                        AppMeasurement.ensureInitialized(putUtils)
                        putUtils.putValue(paramsBundle, key, value)
                    }
                    eventParams = EventParams(paramsBundle)
                } else {
                    // A null or empty Bundle still yields a stored, empty parameter set for the
                    // app id.
                    eventParams = EventParams(Bundle())
                }
                val converter = storage.host.converter
                MeasurementHost.requireNonNull(converter)
                val defaultParamsBuilder = com.google.android.gms.internal.measurement.I0.u()
                defaultParamsBuilder.e()
                com.google.android.gms.internal.measurement.I0.F(
                    0L,
                    defaultParamsBuilder.d as com.google.android.gms.internal.measurement.I0
                )
                val paramsBundle = eventParams.bundle
                // One entry is built per parameter kept above, named by its key and holding the
                // value set through the converter, and added to the builder created before the
                // loop.
                for (key in paramsBundle.keySet()) {
                    val bundleBuilder = L0_2.u()
                    bundleBuilder.g(key)
                    val value = paramsBundle.get(key)
                    Preconditions.checkNotNull(value)
                    converter.setParamValue(bundleBuilder, value)
                    defaultParamsBuilder.h(bundleBuilder)
                }
                val blobByteArray =
                    (defaultParamsBuilder.c() as com.google.android.gms.internal.measurement.I0).c()
                val logger = measurement.logger
                AppMeasurement.ensureNotNull(logger)
                val formattedAppId = measurement.nameFormatter.formatName(appId)
                logger.verbose.log("Saving default event parameters, appId, data size", formattedAppId, blobByteArray.size)
                // The row pairs the app id with the bytes taken from the builder, whose size is
                // logged just above.
                val defaultParamValues = ContentValues()
                defaultParamValues.put("app_id", appId)
                defaultParamValues.put("parameters", blobByteArray)
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a conflicting
                    // row is replaced; -1 means the insert did not happen and is only logged.
                    if (storage.database().insertWithOnConflict("default_event_params", null, defaultParamValues, 5) == -1L) {
                        AppMeasurement.ensureNotNull(logger)
                        logger.error.log("Failed to insert default event parameters (got -1). appId", MeasurementState.safeAppId(appId))
                    }
                } catch (e: SQLiteException) {
                    AppMeasurement.ensureNotNull(logger)
                    val safeAppId = MeasurementState.safeAppId(appId)
                    logger.error.log("Error storing default event parameters. appId", safeAppId, e)
                }
            }
            11 -> {
                val dataObject = target as EventProcessor
                dataObject.host.ensureReady()
                val serviceContainer = data as ServiceContainer
                val eventContainer = serviceContainer.property.value()
                val host = dataObject.host
                val appRequest = arg as AppRequest?
                if (eventContainer == null) {
                    host.removeConditionalProperty(serviceContainer, appRequest)
                } else {
                    host.setConditionalProperty(serviceContainer, appRequest)
                }
            }
            12 -> {
                val dataObject = target as EventProcessor
                var userProperty = data as UserProperty
                val host = dataObject.host
                // Only a "_cmp" event with non-empty params whose "_cis" value is "referrer
                // broadcast" or "referrer API" is renamed "_cmpx", keeping its params, origin and
                // timestamp; every other event passes through unchanged.
                if ("_cmp" == userProperty.name) {
                    val params = userProperty.params
                    if (params != null) {
                        val bundle = params.bundle
                        if (bundle.size() != 0) {
                            val cmpProperty = bundle.getString("_cis")
                            if ("referrer broadcast" == cmpProperty || "referrer API" == cmpProperty) {
                                host.logger().debug.log("Event has been filtered ", userProperty.toString())
                                userProperty = UserProperty(
                                    "_cmpx",
                                    userProperty.params,
                                    userProperty.origin,
                                    userProperty.timestamp
                                )
                            }
                        }
                    }
                }
                // arg is cast without a null check here, so kind 12 needs a request in arg.
                handleEes(dataObject, userProperty, arg as AppRequest)
            }
            13 -> {
                val dataObject = target as EventProcessor
                dataObject.host.ensureReady()
                val userProperty = data as UserProperty?
                val appId = arg as String?
                dataObject.host.processEvent(userProperty, appId)
            }
            14 -> {
                val dataObject = target as EventProcessor
                dataObject.host.ensureReady()
                val messageItem = data as EventListener2
                val eventContainer = messageItem.value()
                val host = dataObject.host
                val appRequest = arg as AppRequest?
                if (eventContainer == null) {
                    host.removeUserProperty(messageItem.name, appRequest)
                } else {
                    host.setUserProperty(messageItem, appRequest)
                }
            }
            15 -> {
                val localDataSource = arg as BaseDataSource
                val measurement = localDataSource.data as AppMeasurement
                val scheduler = measurement.scheduler
                AppMeasurement.ensureNotNull(scheduler)
                // Checks that this is the scheduler's worker thread before any network work
                // starts.
                scheduler.checkOnWorkerThread()
                var statusCode = 0
                var headers: Map<String, List<String>>? = null
                var connection: HttpURLConnection? = null
                var body: ByteArray? = null
                try {
                    val query = (data as URL).openConnection()
                    if (query !is HttpURLConnection) {
                        throw IOException("Failed to obtain HTTP connection")
                    }
                    query.setDefaultUseCaches(false)
                    query.setConnectTimeout(60000)
                    // A 60 s connect and 61 s read limit; redirects are not followed, so a
                    // redirect's status and headers are what onResponse receives.
                    query.setReadTimeout(61000)
                    query.setInstanceFollowRedirects(false)
                    query.setDoInput(true)
                    connection = query
                    // Status code and headers are kept as soon as they are read, so a later
                    // failure still reports them, while a failure before this point reports 0 and
                    // null.
                    statusCode = query.getResponseCode()
                    headers = query.getHeaderFields()
                    var stream: InputStream? = null
                    try {
                        val output = ByteArrayOutputStream()
                        stream = query.getInputStream()
                        val buffer = ByteArray(1024)
                        // Reads in 1024-byte chunks until read() returns -1 at end of stream; the
                        // chunks are concatenated into the body.
                        while (true) {
                            val read = stream.read(buffer)
                            if (read <= 0) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                        body = output.toByteArray()
                    } catch (t: Throwable) {
                        // The stream is closed on failure too before the error is passed on to the
                        // handlers below.
                        stream?.close()
                        throw t
                    }
                    stream?.close()
                } catch (e: IOException) {
                    connection?.disconnect()
                    // An I/O failure is delivered as an error with no body and not thrown, so the
                    // caller learns of it through onResponse.
                    onResponse(statusCode, e, null, headers)
                    return
                } catch (t: Throwable) {
                    connection?.disconnect()
                    // Any other throwable is still reported, with no error and no body, and then
                    // rethrown to the thread running this task.
                    onResponse(statusCode, null, null, headers)
                    throw t
                }
                connection?.disconnect()
                // Every path disconnects before calling onResponse, which posts the status, body
                // and headers to the scheduler.
                onResponse(statusCode, null, body, headers)
            }
            16 -> {
                val lock = data as AtomicReference<Any?>
                // The work runs while holding the monitor of the shared reference, so a thread
                // waiting on that reference sees the new value once notified.
                synchronized(lock) {
                    try {
                        val prefs = ((target as DensityLocal).data as AppMeasurement).prefs
                        AppMeasurement.ensureInitialized(prefs)
                        // With analytics storage consent the id is fetched from the service;
                        // without it both the cached id and the stored one are cleared and the
                        // reference is set to null.
                        if (prefs.consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            val dataObject = target as DensityLocal
                            val infoSource = dataObject.service
                            if (infoSource == null) {
                                val logger = (dataObject.data as AppMeasurement).logger
                                AppMeasurement.ensureNotNull(logger)
                                logger.error.log("Failed to get app instance id")
                            } else {
                                Preconditions.checkNotNull(arg as AppRequest?)
                                // The fetched id is put in the shared reference first; a non-null
                                // id is then also cached in the store and saved in prefs.
                                lock.set(infoSource.getAppInstanceId(arg as AppRequest?))
                                val result = lock.get() as String?
                                if (result != null) {
                                    val measurement = (target as DensityLocal).data as AppMeasurement
                                    val store = measurement.instanceIdStore
                                    AppMeasurement.ensureActive(store)
                                    store.cachedAppInstanceId.set(result)
                                    val resultPrefs = measurement.prefs
                                    AppMeasurement.ensureInitialized(resultPrefs)
                                    resultPrefs.appInstanceId.set(result)
                                }
                                (target as DensityLocal).markServiceUsed()
                            }
                        } else {
                            val measurement = (target as DensityLocal).data as AppMeasurement
                            val logger = measurement.logger
                            AppMeasurement.ensureNotNull(logger)
                            logger.info.log("Analytics storage consent denied; will not get app instance id")
                            val store = measurement.instanceIdStore
                            AppMeasurement.ensureActive(store)
                            store.cachedAppInstanceId.set(null)
                            val deniedPrefs = measurement.prefs
                            AppMeasurement.ensureInitialized(deniedPrefs)
                            deniedPrefs.appInstanceId.set(null)
                            lock.set(null)
                        }
                    } catch (e: RemoteException) {
                        val logger = ((target as DensityLocal).data as AppMeasurement).logger
                        AppMeasurement.ensureNotNull(logger)
                        logger.error.log("Failed to get app instance id", e)
                    } finally {
                        (lock as java.lang.Object).notify()
                    }
                }
            }
            17 -> fetchAppInstanceId()
            18 -> sendDefaultEventParams()
            19 -> {
                val appModule = data as AppModule
                (arg as MeasurementState).verbose.log("AppMeasurementJobService processed last upload request.")
                (appModule.client as JobServiceClient).finishJob(target as JobParameters?)
            }
            else -> {
                // Any other kind builds an "_err" event from the Bundle in arg with origin "auto"
                // at the host clock's current time, and processes it with the string in data.
                val dataObject = target as ScrollListener
                val eventsApiClient = (dataObject.host as MeasurementHost).utils()
                val host = dataObject.host as MeasurementHost
                val currentTimeInMs: Long = host.clock().currentTimeMillis()
                host.processEvent(
                    Preconditions.checkNotNull(
                        eventsApiClient.createEvent("_err", arg as Bundle?, "auto", currentTimeInMs, false)
                    ),
                    data as String?
                )
            }
        }
    }

    /** Runs the event through the app's EES evaluator, when one is configured and loaded. */
    private fun handleEes(dataObject: EventProcessor, userProperty: UserProperty, appRequest: AppRequest) {
        // Every path ends in exactly one handleEvent call for the event or its edited form, with
        // created events handled in addition only after a successful evaluation.
        val eventName = userProperty.name
        val host = dataObject.host
        val configStore = host.configStore
        val converter = host.converter
        MeasurementHost.requireNonNull(configStore)
        val packageName = appRequest.packageName
        // An empty package name, a missing config or one whose q() is 0 skips evaluation and
        // handles the event unchanged.
        if (!TextUtils.isEmpty(packageName)) {
            val eesConfig = configStore.eesConfigs.getOrDefault(packageName, null) as z0_2?
            if (eesConfig != null && eesConfig.q() != 0) {
                host.logger().verbose.log("EES config found for", packageName)
                val store = host.configStore
                MeasurementHost.requireNonNull(store)
                var evaluator: com.google.android.gms.internal.measurement.G_2? = null
                if (!TextUtils.isEmpty(packageName)) {
                    evaluator = store.evaluators.lookup(packageName) as com.google.android.gms.internal.measurement.G_2?
                }
                if (evaluator != null) {
                    lateinit var state: com.google.android.gms.internal.measurement.c_2
                    var applied = false
                    try {
                        state = evaluator.c
                        MeasurementHost.requireNonNull(converter)
                        // The event's params are copied into a map and its name mapped through the
                        // source and target name lists, the original name being used when no
                        // mapping is found.
                        val map = EventConverter.toMap(userProperty.params.copyBundle(), true)
                        val mappedName = ValueUtil.mapName(eventName, ValueUtil.sourceNames, ValueUtil.targetNames)
                        applied = evaluator.b(
                            com.google.android.gms.internal.measurement.b_2(
                                mappedName ?: eventName,
                                userProperty.timestamp,
                                map
                            )
                        )
                    } catch (e: com.google.android.gms.internal.measurement.X_2) {
                        // A failure of the evaluation is logged with the app id and event name,
                        // and applied stays false.
                        host.logger().error.log("EES error. appId, eventName", appRequest.appId, eventName)
                    }
                    // Returning here keeps the lateinit state from being read when the try did not
                    // get far enough to assign it.
                    if (!applied) {
                        host.logger().verbose.log("EES was not applied to event", eventName)
                        dataObject.handleEvent(userProperty, appRequest)
                        return
                    }
                    // When state.b differs from state.a, the event converted from state.b is
                    // handled in place of the original; otherwise the original is handled.
                    if (!state.b.equals(state.a)) {
                        host.logger().verbose.log("EES edited event", eventName)
                        MeasurementHost.requireNonNull(converter)
                        dataObject.handleEvent(EventConverter.toEvent(state.b), appRequest)
                    } else {
                        dataObject.handleEvent(userProperty, appRequest)
                    }
                    if (!state.c.isEmpty()) {
                        // Each entry of state.c is converted and handled as a further event with
                        // the same request.
                        for (createdEvent in state.c) {
                            host.logger().verbose.log("EES logging created event", createdEvent.a)
                            MeasurementHost.requireNonNull(converter)
                            dataObject.handleEvent(EventConverter.toEvent(createdEvent), appRequest)
                        }
                    }
                    return
                }
                // A config without a loaded evaluator still handles the event unchanged.
                host.logger().verbose.log("EES not loaded for", packageName)
                dataObject.handleEvent(userProperty, appRequest)
                return
            }
        }
        dataObject.handleEvent(userProperty, appRequest)
    }

    private fun fetchAppInstanceId() {
        val appRequest = data as AppRequest?
        val receiver = arg as L_2?
        val dataObject = target as DensityLocal
        var result: String? = null
        try {
            val prefs = (dataObject.data as AppMeasurement).prefs
            AppMeasurement.ensureInitialized(prefs)
            val consentGranted = prefs.consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)
            val eventsApiClient = dataObject.data as AppMeasurement
            // Without consent the cached and stored ids are cleared and the method returns, the
            // finally block then handing the receiver null.
            if (!consentGranted) {
                val logger = eventsApiClient.logger
                AppMeasurement.ensureNotNull(logger)
                logger.info.log("Analytics storage consent denied; will not get app instance id")
                val store = eventsApiClient.instanceIdStore
                AppMeasurement.ensureActive(store)
                store.cachedAppInstanceId.set(null)
                val deniedPrefs = eventsApiClient.prefs
                AppMeasurement.ensureInitialized(deniedPrefs)
                deniedPrefs.appInstanceId.set(null)
                return
            }
            val infoSource = dataObject.service
            if (infoSource == null) {
                val logger = eventsApiClient.logger
                AppMeasurement.ensureNotNull(logger)
                logger.error.log("Failed to get app instance id")
                return
            }
            Preconditions.checkNotNull(appRequest)
            // A null id from the service leaves the cache untouched, but the service is still
            // marked used below.
            result = infoSource.getAppInstanceId(appRequest)
            if (result != null) {
                val store = eventsApiClient.instanceIdStore
                AppMeasurement.ensureActive(store)
                store.cachedAppInstanceId.set(result)
                val resultPrefs = eventsApiClient.prefs
                AppMeasurement.ensureInitialized(resultPrefs)
                resultPrefs.appInstanceId.set(result)
            }
            dataObject.markServiceUsed()
        } catch (e: RemoteException) {
            val logger = (dataObject.data as AppMeasurement).logger
            AppMeasurement.ensureNotNull(logger)
            logger.error.log("Failed to get app instance id", e)
        } finally {
            // The receiver always gets an answer, null when no id was obtained
            val utils = (dataObject.data as AppMeasurement).utils
            AppMeasurement.ensureInitialized(utils)
            utils.returnString(result, receiver)
        }
    }

    private fun sendDefaultEventParams() {
        val appRequest = data as AppRequest?
        val dataObject = target as DensityLocal
        val infoSource = dataObject.service
        // With no service the parameters are not sent anywhere; only the error is logged.
        if (infoSource == null) {
            val logger = (dataObject.data as AppMeasurement).logger
            AppMeasurement.ensureNotNull(logger)
            logger.error.log("Failed to send default event parameters to service")
            return
        }
        try {
            Preconditions.checkNotNull(appRequest)
            // The Bundle in arg goes to the service with the request; a remote failure is logged
            // and not thrown.
            infoSource.sendDefaultEventParameters(arg as Bundle?, appRequest)
        } catch (e: RemoteException) {
            val logger = (dataObject.data as AppMeasurement).logger
            AppMeasurement.ensureNotNull(logger)
            logger.error.log("Failed to send default event parameters to service", e)
        }
    }

    fun onResponse(
        statusCode: Int,
        error: IOException?,
        body: ByteArray?,
        headers: Map<String, List<String>>?
    ) {
        // arg must hold the data source given to the kind 15 constructor; the result is posted so
        // the scheduler's thread handles it, not the thread that did the fetch.
        val scheduler = ((arg as BaseDataSource).data as AppMeasurement).scheduler
        AppMeasurement.ensureNotNull(scheduler)
        scheduler.post(ResponseRunnable(this, statusCode, error, body, headers))
    }
}
