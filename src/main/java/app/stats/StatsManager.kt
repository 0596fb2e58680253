/*
 * Routes stats from the SDK to one collector per config type and uploads the batches those
 * collectors flush, gated by a state that follows connection commands. appendStat and state
 * changes post TaskRunnable jobs to one single-thread executor. StatsTask jobs on the same
 * executor load stored stats at construction and run send passes after connection. Collectors call
 * back onStatFlushed, which checks the state and a shared retry counter, builds a request with a
 * persisted device id and calls the uploader. Server context sets the state and overwrites the
 * StatConfig objects in place, which later send checks read.
 */
package app.stats

import app.collector.StatCollector
import app.command.CommandListener
import app.protocol.CommandPayload
import sdk.auth.SdkContext
import app.daily.DailyStatCollector
import app.defaults.DefaultStatCollector
import app.event.DisableCommand
import events.LogoutEvent
import events.SocketEvent
import command.ConnectedCommand
import command.ConnectingCommand
import app.command.ReceiveContextCommand
import app.exception.ErrorDetail as SdkException
import app.tasks2.ChannelTasks
import app.units.NamedThreadFactory2
import logging.Logger2.logDebugMessage
import logging.Logger2.logFormatted
import app.request.NotificationStatRequest
import app.request.StatRequest
import app.units.ApiResponse
import app.units.ErrorResponse
import app.task.SendStatsRunnable
import app.task.TaskRunnable
import java.util.ArrayList
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

class StatsManager(private val context: SdkContext, private val uploader: (StatRequest) -> ApiResponse) :
    CommandListener {
    /**
     * Built once from every type listed in StatTypeRegistry; sendStatsIfPossible hands a copy of
     * it to each send task it creates.
     */
    private val allowedStatTypes: Set<StatEventType> =
        StatTypeRegistry.statTypesByKey.values.flatten().toMutableSet()

    /**
     * There is only one worker thread, so the TaskRunnable and StatsTask jobs submitted here run
     * one at a time, in the order they were submitted.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory2("st-bw"))

    /**
     * Lazy, so the preferences file is opened only on first access, which happens in onStatFlushed
     * when the device id is read or created.
     */
    private val storage: StatsPreferencesHolder by lazy {
        return@lazy StatsPreferencesHolder(context.context)
    }

    /**
     * Holds one collector per StatConfigType, and each one reports flushed batches to
     * onStatFlushed; only the DAILY collector is built with true as its last argument.
     */
    val collectors: Map<StatConfigType, StatCollector> = mapOf(
        StatConfigType.DAILY to StatCollector(
            StatConfigType.DAILY,
            DailyStatCollector(context.context, context.appId),
            ::onStatFlushed,
            true
        ),
        StatConfigType.DEFAULT to StatCollector(
            StatConfigType.DEFAULT,
            DefaultStatCollector(context.context, context.appId),
            ::onStatFlushed,
            false
        ),
        StatConfigType.NOTIFICATION to StatCollector(
            StatConfigType.NOTIFICATION,
            NotificationStatCollector(context.context, context.appId),
            ::onStatFlushed,
            false
        )
    )
    /**
     * Counts consecutive failed uploads; a successful upload or new server context resets it to 0.
     */
    private val retryCount = AtomicInteger(0)
    /**
     * The setter is synchronized on this object and posts TaskRunnable op 5 only when the value
     * changes, so assigning the current state again queues nothing.
     */
    var state: StatsState = StatsState.PENDING
        @Synchronized
        set(value) {
            val needToFlush = field != value

            field = value

            if (needToFlush) {
                ChannelTasks.submit(executor, TaskRunnable(5, this, value))
            }
        }

    /**
     * Holds mutable per-type settings; DAILY batches once a day (86400 s), and onCommand
     * overwrites these fields from server context.
     */
    private val statConfigs: Map<StatConfigType, StatConfig> = mapOf(
        StatConfigType.DEFAULT to StatConfig(),
        StatConfigType.DAILY to StatConfig(batchSec = TimeUnit.DAYS.toSeconds(1L)),
        StatConfigType.NOTIFICATION to StatConfig()
    )

    /**
     * Queues StatsTask op 0 first, so every collector loads its pending stats before any later job
     * on this executor runs.
     */
    init {
        ChannelTasks.submit(executor, StatsTask(0, this))
    }

    /**
     * Holds the same lock as the state setter, so the state check and any switch happen together.
     * Without uploading, it returns an ErrorResponse unless the state is ENABLED. The whole batch
     * is sent under the first stat's config type, so an empty list throws on first().
     */
    @Synchronized
    private fun onStatFlushed(stats: List<Stat2>): ApiResponse {
        logDebugMessage(">> onStatFlushed() stats: ${stats.size}, retryCount: $retryCount")

        if (state != StatsState.ENABLED) {
            return ErrorResponse(
                SdkException("The upload request failed due to the state is not enabled", 800220),
                false
            )
        }
        // Counts 0 through 20 still upload, so 21 straight failures are tried. The next flush then
        // sees 21, sets COLLECT_ONLY and returns error 800270.
        if (retryCount.get() > 20) {
            state = StatsState.COLLECT_ONLY
            return ErrorResponse(
                SdkException("The upload request failed due to the retry count being exceeded.", 800270),
                false
            )
        }

        val statConfigType = stats.first().type.statConfigType
        // Reads the device id from the holder's preferences; on first use it creates a random UUID
        // and saves it with apply(), so later uploads reuse the same id.
        val deviceId = storage.preferences.getString("PREFERENCE_KEY_STAT_DEVICE_ID", null)
            ?: UUID.randomUUID().toString().also {
                storage.preferences.edit().putString("PREFERENCE_KEY_STAT_DEVICE_ID", it).apply()
            }

        // NOTIFICATION batches go out as a NotificationStatRequest and every other type as a
        // StatRequest, each built from every stat's toJson().
        val request = if (statConfigType == StatConfigType.NOTIFICATION) {
            NotificationStatRequest(deviceId, stats.map { it.toJson() })
        } else {
            StatRequest(deviceId, stats.map { it.toJson() })
        }

        // The uploader runs on the calling thread while this object's lock is still held.
        val response = uploader(request)
        if (response is ErrorResponse) {
            // Error code 403200 also stops uploads by switching to COLLECT_ONLY; every error, this
            // one included, still counts as a retry.
            if (response.exception.code == 403200) {
                state = StatsState.COLLECT_ONLY
            }
            retryCount.incrementAndGet()
        } else {
            retryCount.set(0)
        }
        return response
    }

    /**
     * For a type missing from statConfigs this returns a fresh default StatConfig that is not
     * stored, so server updates never reach it.
     */
    fun getStatConfig(config: StatConfigType): StatConfig {
        return statConfigs[config] ?: StatConfig()
    }

    override fun onCommand(command: CommandPayload) {
        // ConnectingCommand resets the state to PENDING and DisableCommand to DISABLED.
        // ConnectedCommand only queues a send pass, which does nothing unless the state is already
        // ENABLED.
        when (command) {
            is ConnectingCommand -> state = StatsState.PENDING
            is ConnectedCommand -> {
                logFormatted("onAuthenticated. state: $state")
                // StatsTask op 1 runs a send pass over every collector with immediate set to true.
                ChannelTasks.submit(executor, StatsTask(1, this))
            }

            is ReceiveContextCommand -> {
                val context = command.commandProcessor
                val messages = context.appInfo
                val stat = messages.allowedStatTypes()
                // Only types that are keys in the registry count. If none of the server's types
                // match, the state becomes DISABLED whatever statsUploadEnabled says; if some
                // match but uploads are off, it becomes COLLECT_ONLY.
                val enabledStatEvents = stat intersect StatTypeRegistry.statTypesByKey.keys

                val newState =
                    if (enabledStatEvents.isNotEmpty()) {
                        if (messages.statsUploadEnabled) StatsState.ENABLED else StatsState.COLLECT_ONLY
                    } else {
                        StatsState.DISABLED
                    }

                state = newState

                // Resetting here lets uploads that were refused after too many retries resume once
                // the new state is ENABLED.
                retryCount.set(0)
                // Queued after any op 5 job posted by the state change above, so it runs after
                // that job. It receives the server's full list, not the intersection.
                ChannelTasks.submit(executor,
                    TaskRunnable(
                        6,
                        this,
                        stat
                    )
                )

                // Copies server settings, matched by the config type's value, field by field into
                // the existing StatConfig objects, so later getStatConfig calls return the new
                // limits. Types absent from the server map keep their current values.
                statConfigs.forEach { config ->
                    context.statConfigs[config.key.value]?.let {
                        config.value.minCount = it.minCount
                        config.value.batchSec = it.batchSec
                        config.value.maxCountPerRequest = it.maxCountPerRequest
                        config.value.lowerThreshold = it.lowerThreshold
                        config.value.maxRandomDelaySec = it.maxRandomDelaySec
                    }
                }
            }

            is DisableCommand -> state = StatsState.DISABLED
        }
    }

    /** A connection event: a logout stops the stats as the logout command does; the others change nothing here. */
    fun handleEvent(event: SocketEvent) {
        if (event is LogoutEvent) state = StatsState.DISABLED
    }

    /**
     * The local-cache filter runs on the calling thread; any other stat, null included, is queued
     * as TaskRunnable op 4 whatever the state is.
     */
    fun appendStat(stat: Stat2?) {
        logFormatted("append(stat: $stat) state: $state")

        // Drops a LocalCacheEventStat when the SDK context has useLocalCache turned off.
        if (stat is LocalCacheEventStat && !context.useLocalCache) {
            logFormatted("ignoring local cache event stat because useLocalCache is false.")
            return
        }

        ChannelTasks.submit(executor,
            TaskRunnable(
                4,
                stat,
                this
            )
        )
    }

    /**
     * Schedules at most one SendStatsRunnable per collector at a time: isFlushing is claimed with
     * getAndSet under the collector's lock and is cleared here whenever no task gets scheduled.
     */
    fun sendStatsIfPossible(statConfig: StatConfig, request: StatCollector, immediate: Boolean, sendDelayedTime: Long?) {
        logDebugMessage(">> sendStatsIfPossible() state: $state, statConfig: $statConfig, delayMs: $sendDelayedTime")

        // In any state other than ENABLED, even the collector's shouldSendStats check is skipped.
        if (state != StatsState.ENABLED) return

        val localAllowedStatTypes = allowedStatTypes.toSet()
        synchronized(request) {
            logFormatted(">> StatCollectorContractImpl::trySendStats(${request.type}).")
            val isSendable = request.collector.shouldSendStats(statConfig, immediate)
            logFormatted(
                ">> StatCollectorContractImpl::trySendStats(${request.type}), isFlushing: ${request.isFlushing.get()}" +
                    ", isSendable: $isSendable"
            )
            if (isSendable && !request.isFlushing.getAndSet(true)) {
                // An explicit delay wins. Otherwise the delay is a random whole number of seconds
                // in 0..maxRandomDelaySec; for example, 3 gives 0, 1000, 2000 or 3000 ms.
                val delayMs = sendDelayedTime ?: ((0L..statConfig.maxRandomDelaySec).random(Random) * 1000)
                logFormatted("sendStats() sendWorker: ${ChannelTasks.isAvailable(request.sendWorker)}, randomDelayMs: $delayMs")
                val sendWorker = request.sendWorker
                val sendTask = SendStatsRunnable(request, localAllowedStatTypes, statConfig, 1)
                if (sendWorker != null) {
                    try {
                        if (ChannelTasks.isAvailable(sendWorker)) {
                            // When the worker is missing or disabled nothing is scheduled, and
                            // isFlushing is cleared.
                            sendWorker.schedule(sendTask, delayMs, TimeUnit.MILLISECONDS)
                        } else {
                            request.isFlushing.set(false)
                        }
                    } catch (e: Exception) {
                        // the worker may already be shut down
                        request.isFlushing.set(false)
                    }
                } else {
                    request.isFlushing.set(false)
                }
            }
        }
    }
}
