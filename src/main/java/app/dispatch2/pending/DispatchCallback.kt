// The whole DispatchCallback as first committed, kept out of the build (build-tools/not-built.txt) until
// the classes its interfaces name build; app/dispatch2/DispatchCallback.kt builds the part that compiles now.
package app.dispatch2

import agent.AgentInfo
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import app.channel.BroadcastAction
import app.channel2.Task
import app.channel3.ChannelManager
import app.message.BaseMessage
import app.message.send.MessageDaoImpl
import binding.ResponseHandler
import builders.ResultBuilder
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.messaging.FirebaseMessaging
import com.rendania.rendania.ui.MainWebViewFragment
import com.rendania.rendania.ui.MainWebViewViewModel
import com.dordavel.channel.plugin.android.activity.chat.dialog.OnReactionsTabChangeListener
import com.dordavel.channel.plugin.android.activity.chat.dialog.ReactionsDialog
import com.dordavel.channel.plugin.android.activity.chat.model.UploadCountProgress
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.HandlingButtonView
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.UserMessageTextView
import com.dordavel.channel.plugin.android.activity.chat.viewholder.UploadStateHolder
import com.dordavel.channel.plugin.android.base.AbstractPresenter
import com.dordavel.channel.plugin.android.component.bezier.BezierButton
import com.dordavel.channel.plugin.android.enumerate.ActionType
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.LifecycleController
import com.dordavel.channel.plugin.android.model.repo.MessageRepo
import com.dordavel.channel.plugin.android.model.repo.PackageRepo
import com.dordavel.channel.plugin.android.network.RestSubscriber
import com.dordavel.channel.plugin.android.open.config.BootConfig
import com.dordavel.channel.plugin.android.open.option.Language
import common.DefaultHolder
import components.ComponentFactory
import components.QualifiedKey
import core.CoreApp
import dao.MessageDao
import di.ComponentContainer
import events.EventStore
import events.EventsDao
import handlers.CursorHandler
import io.channel.plugin.android.feature.lounge.screens.home.binder.AppMessengerBinder
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.color.BubbleColorSet
import io.channel.plugin.android.view.base.ChProgressBar
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import lambdas.DatabaseFunction
import level.LevelMessage
import logging.Logger
import metrics.DroppedEventMetrics
import metrics.EventErrorType
import reactive.Action2
import reactive.Callback
import reactive.Operation
import scheduling.ContextRescheduler
import scheduling.EventTransaction
import sync.DatabaseTask
import tasks.Continuation
import tasks.OnCompleteListener
import tasks.OnSuccessListener
import tasks.TaskExecutionException
import tasks.TaskHandle
import tasks.TaskImpl
import transport.EventQuery
import usage.UsageConsumer
import usage.UsageReporter

/**
 * One object serves many unrelated callback interfaces; `target` is cast to whatever type the
 * called method needs, and `kind` picks a branch only in onComplete, runDatabaseTask, then and
 * call, while every other override ignores it. A `target` of the wrong type fails with
 * ClassCastException at the cast, not at construction.
 */
class DispatchCallback(val kind: Int, val target: Any) : Continuation, Operation, ComponentFactory, DatabaseTask, Task,
    EventStore, ResponseHandler, OnSuccessListener, OnCompleteListener,
    Callback, OnReactionsTabChangeListener, Action2 {
    /**
     * Walks every cached channel and drops typing entries whose last event is at least 10 seconds
     * old. Example: an entry stamped 1000 ms checked at 11000 ms gives 10000, which meets the
     * 10000 ms limit, so it is removed. A channel that lost at least one entry gets exactly one
     * broadcast, however many entries were removed.
     */
    override fun expireStaleEntries() {
        val channel = target as ChannelManager
        val channels = channel.getChannelRepository().channelCache.snapshot()
        for (groupChannel in channels) {
            var broadcast = false
            // The clock is read and the entries are pruned while holding the channel's monitor,
            // but the broadcast is only decided here and is sent after the lock is released.
            synchronized(groupChannel) {
                val currentTimeMillis = System.currentTimeMillis()
                val typingStatus = groupChannel.cachedTypingStatus
                for (entry in typingStatus.entries) {
                    val userId = entry.key as String
                    // The entry's `start` is read as a Number and widened to a Long, so it must
                    // hold a millisecond time on the same scale as System.currentTimeMillis for
                    // the subtraction to make sense.
                    val lastEventTime = ((entry.value as LevelMessage).start as Number).toLong()
                    // more than 10 seconds
                    if (currentTimeMillis - lastEventTime >= TimeUnit.SECONDS.toMillis(10L)) {
                        typingStatus.remove(userId)
                        broadcast = true
                    }
                }
            }
            if (broadcast) {
                // The 4 is passed through to BroadcastAction unchanged.
                channel.runOnMemoryQueues(BroadcastAction(groupChannel, 4))
            }
        }
    }

    /**
     * Records one dropped-event entry of type MESSAGE_TOO_OLD per cursor row, reading column 0 as
     * an int and column 1 as a string. The kind-6 branch of runDatabaseTask hands an instance of
     * this class to EventsDao.withCursor over a query whose columns are COUNT(*) and
     * transport_name, in that order. An empty cursor records nothing.
     */
    override fun apply(cursorObj: Any): Any? {
        val cursor = cursorObj as Cursor
        val eventsDao = target as EventsDao
        while (cursor.moveToNext()) {
            val logSource = cursor.getInt(0)
            val reason = cursor.getString(1)
            eventsDao.recordDroppedEvents(
                logSource,
                EventErrorType.MESSAGE_TOO_OLD,
                reason
            )
        }
        // There is no result to hand back; the work is done through the DAO calls above.
        return null
    }

    /**
     * Answers a pending file-chooser callback with null and then clears the stored reference, so
     * the same callback cannot be answered twice. If no callback is pending, nothing happens.
     */
    fun clearFileChooserCallback() {
        val fragment = target as MainWebViewFragment
        val model: MainWebViewViewModel = fragment.getViewModel()
        val valueCallback = model.filePathCallback
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null)
            model.filePathCallback = null
        }
    }

    /**
     * Casts each of the four untyped arguments to its expected type and passes them, together with
     * `target` as the binder, to the binder's static helper.
     */
    override fun openMessenger(channelObj: Any, mapObj: Any, listObj: Any, languageObj: Any) {
        val channel = channelObj as Channel
        val propertyBindings = mapObj as Map<*, *>
        val supportedLanguages = listObj as Collection<*>
        val language = languageObj as Language
        AppMessengerBinder.a(target as AppMessengerBinder, channel, propertyBindings, supportedLanguages, language)
    }

    /**
     * Passes the package repository and the boot config held in `target` to Api.c and returns its
     * result unchanged.
     */
    override fun transform(packageRepoObj: Any): Any? {
        val packageRepo = packageRepoObj as PackageRepo
        val bootConfig = target as BootConfig
        return Api.c(bootConfig, packageRepo)
    }

    override fun handleIfEnabled(messageObj: Any) {
        val remoteMessage = messageObj as com.google.firebase.messaging.v_2
        val firebaseMessaging = target as FirebaseMessaging
        // The message is acted on only when this check on the messaging instance passes; otherwise
        // the call has no effect.
        if (firebaseMessaging.e.l()) {
            remoteMessage.h()
        }
    }

    /**
     * Builds a UsageReporter entirely from the container: the Context, the key of the CoreApp,
     * every registered UsageConsumer, a provider for AgentInfo rather than an instance, and an
     * Executor looked up under the qualified key held in `target`.
     */
    override fun createComponent(container: ComponentContainer): Any? {
        return UsageReporter(
            container.get(Context::class.java) as Context,
            (container.get(CoreApp::class.java) as CoreApp).getKey(),
            container.getAll(UsageConsumer::class.java),
            container.getProvider(AgentInfo::class.java),
            container.getQualified(target as QualifiedKey) as Executor
        )
    }

    /**
     * kind 17 and kind 18 call into the messaging helpers named below. Every other kind treats
     * `target` as a scheduled future and cancels it once the task completes.
     */
    override fun onComplete(taskObj: TaskHandle) {
        when (this.kind) {
            17 -> {
                com.google.firebase.messaging.y_2.a(target as Intent)
            }

            18 -> {
                (target as com.google.firebase.messaging.A_2).b.d(null)
            }

            else -> {
                val intent = target as ScheduledFuture<*>
                // Passing false means a run that has already started is not interrupted; only a
                // run that has not started yet is prevented.
                intent.cancel(false)
            }
        }
    }

    override fun onTabChanged(position: Int) {
        ReactionsDialog.g(target as ReactionsDialog, position)
    }

    /**
     * Each kind runs in its own database transaction, except the last branch, which delegates to
     * runInTransaction. setTransactionSuccessful is called only after all statements have
     * succeeded. If anything throws first, endTransaction in the finally block rolls the work
     * back, under Android SQLite's transaction rules.
     */
    override fun runDatabaseTask(): Any? {
        val targetVal = target
        return when (this.kind) {
            5 -> {
                val eventsDao = targetVal as EventsDao
                val map = DroppedEventMetrics.DEFAULT_SIZE
                val listB = ResultBuilder(5)
                val map2 = HashMap<Any, Any>()
                val writableDatabase = eventsDao.getDb()
                writableDatabase.beginTransaction()
                try {
                    val rawQuery = writableDatabase.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf())
                    // The handler's output is cast to DroppedEventMetrics, so the cursor handler
                    // built with these collections must return one.
                    val metrics = EventsDao.withCursor(rawQuery, CursorHandler(eventsDao, map2, listB, 4))
                        as DroppedEventMetrics
                    writableDatabase.setTransactionSuccessful()
                    metrics
                } finally {
                    writableDatabase.endTransaction()
                }
            }
            6 -> {
                val eventsDao2 = targetVal as EventsDao
                val eventStoreConfig = eventsDao2.config
                // The cutoff is the current time minus the maximum age. Example: now = 1 000 000
                // and maxAgeMs = 86 400 gives 913 600, so only events stamped before 913 600 are
                // counted and deleted.
                val eventPruningWindowMs =
                    eventsDao2.clock.getTime() - eventStoreConfig.maxAgeMs
                val writableDatabase2 = eventsDao2.getDb()
                writableDatabase2.beginTransaction()
                try {
                    // The SELECT and the DELETE share one argument array, so both use exactly the
                    // same cutoff.
                    val cutoffArgs = arrayOf(eventPruningWindowMs.toString())
                    val rawQuery2 = writableDatabase2.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        cutoffArgs)
                    // Per-transport counts of the expiring rows are recorded before the rows are
                    // deleted, inside the same transaction, so a failed delete also discards those
                    // records.
                    EventsDao.withCursor(rawQuery2, DispatchCallback(10, eventsDao2))
                    // The number of deleted rows becomes the value returned for kind 6.
                    val deletedRowCount = writableDatabase2.delete(
                        "events",
                        "timestamp_ms < ?",
                        cutoffArgs
                    )
                    writableDatabase2.setTransactionSuccessful()
                    deletedRowCount
                } finally {
                    writableDatabase2.endTransaction()
                }
            }
            7 -> {
                // kind 7 reaches the DAO through the transaction's store instead of holding it
                // directly.
                val dao = (targetVal as EventTransaction).store as EventsDao
                val sqLiteDatabase = dao.getDb()
                sqLiteDatabase.beginTransaction()
                try {
                    // Clearing the dropped-event table and stamping the last-upload time happen in
                    // one transaction, so either both changes land or neither does.
                    sqLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute()
                    sqLiteDatabase.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + dao.clock.getTime()
                    )
                    .execute()
                    sqLiteDatabase.setTransactionSuccessful()
                } finally {
                    sqLiteDatabase.endTransaction()
                }
                null
            }
            else -> {
                // Fetches the event queries inside a DAO transaction and hands each one to the
                // scheduler. An empty result schedules nothing.
                val rescheduler = targetVal as ContextRescheduler
                val queryIterable =
                    (rescheduler.eventStore as EventsDao).runInTransaction(DatabaseFunction(20)) as Iterable<*>
                val iterator = queryIterable.iterator()
                while (iterator.hasNext()) {
                    rescheduler.scheduler.schedule(iterator.next() as EventQuery, 1, false)
                }
                null
            }
        }
    }

    @Throws(IOException::class)
    override fun then(taskObj: TaskHandle): Any? {
        // kind 0 reports whether a report was enqueued, kind 1 only releases a latch, and every
        // other kind reads a completed task's result as a registration response.
        when (this.kind) {
            0 -> {
                if (taskObj.isSuccessful()) {
                    val report = taskObj.getResult() as ViewIndexCallback
                    val logger: Logger = Logger.DEFAULT
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.reportId)
                    val file = report.reportFile
                    // A failed file delete is only logged; the method still returns true because
                    // the enqueue itself succeeded.
                    if (file.delete()) {
                        logger.debug("Deleted report file: $file")
                    } else {
                        logger.warn("Crashlytics could not delete report file: $file", null)
                    }
                    return true
                }
                Log.w(
                    "FirebaseCrashlytics",
                    "Crashlytics report could not be enqueued to DataTransport",
                    taskObj.getException()
                )
                // On failure the task's exception is logged and false is returned instead of
                // thrown.
                return false
            }
            1 -> {
                val latch = target as CountDownLatch
                // The latch is counted down whatever the task's outcome, so a waiting thread is
                // released even when the task failed.
                latch.countDown()
                return null
            }
            else -> {
                var result: Any? = null

                val taskImpl = taskObj as TaskImpl
                // The task's state is read under its own lock. A task that is not yet complete
                // fails the precondition. A cancelled task throws CancellationException. An
                // IOException is rethrown as itself, and any other exception is wrapped in
                // TaskExecutionException.
                synchronized(taskImpl.lock) {
                    Preconditions.checkState(taskImpl.complete, "Task is not yet complete")
                    if (taskImpl.canceled) {
                        throw CancellationException("Task is already canceled.")
                    }
                    if (IOException::class.java.isInstance(taskImpl.exception)) {
                        throw IOException::class.java.cast(taskImpl.exception) as Throwable
                    }
                    val exception = taskImpl.exception
                    if (exception != null) {
                        throw TaskExecutionException(exception)
                    }
                    result = taskImpl.result as Any?
                }
                val bundle = result as Bundle?
                if (bundle == null) {
                    throw java.io.IOException("SERVICE_NOT_AVAILABLE")
                }
                // registration_id is preferred. If it is absent, the `also` block stores the
                // unregistered value in `string`, so that value is returned when present. Only
                // when both are absent is "error" inspected: "RST" becomes INSTANCE_ID_RESET, any
                // other non-null value becomes the exception message, and a missing error is
                // logged and becomes SERVICE_NOT_AVAILABLE. Example: a bundle holding only
                // error="RST" throws IOException("INSTANCE_ID_RESET").
                var string = bundle.getString("registration_id")
                if (string == null && (bundle.getString("unregistered").also {
                        string = it
                    }) == null) {
                    val string12 = bundle.getString("error")
                    if ("RST".equals(string12)) {
                        throw java.io.IOException("INSTANCE_ID_RESET")
                    }
                    if (string12 != null) {
                        throw java.io.IOException(string12)
                    }
                    Log.w(
                        "FirebaseMessaging",
                        "Unexpected response: $bundle",
                        Throwable()
                    )
                    throw java.io.IOException("SERVICE_NOT_AVAILABLE")
                }
                return string
            }
        }
    }

    /**
     * Takes the affected user ids from the message held in `target` and builds a request for that
     * message's channel through the DAO implementation.
     */
    override fun buildMessageRequest(messageDaoInterface: MessageDao): Any? {
        val baseMessage = target as BaseMessage
        val messageDao = messageDaoInterface as MessageDaoImpl
        val affectedUserIds = io.channel.com.bumptech.glide.d_2.D(baseMessage)
        return messageDao.createRequest(baseMessage.channelId, affectedUserIds)
    }

    override fun call(content: Any) {
        // kinds 20 to 27 each forward `content`, cast to the type that branch expects, to
        // `target`. Any other kind treats `content` as a Long for the lifecycle controller.
        when (this.kind) {
            20 -> {
                (target as RestSubscriber).onNext(content as MessageRepo)
            }

            22 -> {
                HandlingButtonView.a(target as HandlingButtonView, content as BubbleColorSet)
            }

            23 -> {
                UserMessageTextView.i(target as UserMessageTextView, content as BubbleColorSet)
            }

            24 -> {
                (target as ChProgressBar).setProgress(content as Int)
            }

            25 -> {
                val holder = target as UploadStateHolder
                val countProgress = content as UploadCountProgress
                UploadStateHolder.b(holder, countProgress)
            }

            26 -> {
                (target as AbstractPresenter).handleAction(content as ActionType)
            }

            27 -> {
                BezierButton.a(target as BezierButton, content as Language)
            }

            else -> {
                LifecycleController.f(target as LifecycleController, content as Long)
            }
        }
    }

    /**
     * Kind 3 matches none of the listed cases in onComplete, runDatabaseTask, then or call, so an
     * instance made this way always takes the else branch of each of them.
     */
    constructor() : this(3, DefaultHolder.INSTANCE)
}
