/*
 * Abstract base that implements several interfaces while storing one constructor-chosen object in
 * data and casting it inside each method. Each method therefore works only on instances built with
 * the matching kind, for example 8 for the string list, 10 for the listener map, 2 for the
 * state-layer editor and 13 for AppMeasurement. Database work flows from addDbJob or
 * addDbJobForced into runDbJob, which takes the DAO from the subclass and, on failure, calls
 * clearCachedData and returns the caller's default. Listeners are registered with on or once,
 * removed with off and called by addListener, and the playback helpers read the timeline and
 * repeat mode from the subclass.
 */
package app.base

import android.content.Context
import android.database.sqlite.SQLiteFullException
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.E_2
import app.animation.AnimatedValue
import app.annotated.Annotated
import app.cache.CacheCleaner
import app.callback.DisconnectHandler
import app.channel2.DatabaseHolder
import app.channel2.Task
import app.collect.StringCollector
import app.compose.ClickHandler
import app.compose.Composer
import app.compose.ConfigSource
import app.compose.StateEntry
import app.compose.StateHolder
import app.tasks2.ChannelTasks
import app.config.AppContextProvider
import sdk.auth.SdkContext
import dao.MessageDao
import app.draw.DrawArea
import app.draw.DrawOps
import app.emitter.Listener
import app.emitter.OnceListener
import app.entry.Entry
import app.finder.ClassFinder
import app.finder.FoundClass
import app.geometry.Sizes
import app.graphics.Colors
import app.grid.GridItem
import app.grid.GridScope
import app.interaction.PressInteraction
import app.key.ClassKey
import app.key.NameKey
import app.loader.Loader
import app.loader.LoaderFactory
import app.loader.LoaderRegistry
import app.loader.LoaderSource
import app.loader.SourceLoader
import app.log.Logger
import app.consent.AppMeasurement
import app.consent.AppService
import app.consent.ComponentHelper
import app.measurement.MeasurementLog
import app.consent.MeasurementState
import app.player.LoadResult
import app.player.Player
import app.profile.Profile
import app.ripple.CacheEditor
import app.ripple.StateLayerRadius
import app.scope.CoroutineScope
import app.tasks.TaskCallable
import app.types.KotlinType
import app.ui.UiElement
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.util.Clock
import java.io.Serializable
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

public abstract class BaseDataSource(public val kind: Int, obj: Any?) : PresenterIndexCallback, Player, UiElement, LoaderFactory, ClassFinder, Annotated, AppService, StringCollector {
    public var data: Any? = null

    init {
        data = obj
    }

    public constructor(kind: Int, z: Boolean) :
        this(kind, null)

    public constructor(z: Boolean) :
        this(6, null)

    public constructor(appMeasurement: AppMeasurement) :
        this(13, appMeasurement) {
        Preconditions.checkNotNull(appMeasurement)
    }

    public constructor(annotations: Annotations) :
        this(0, annotations)

    /**
     * Maps kind to a fresh data object. Kind 8 gets an empty ArrayList for collect and flush, and
     * kind 10 an empty ConcurrentHashMap for the listener registry. Kind 7 gets the value returned
     * by the call below, which addDbJobForced later reads as an ExecutorService, and every other
     * kind gets a new LoadResult.
     */
    public constructor(i: Int) :
        this(
            i,
            if (i != 7) {
                if (i == 8) {
                    ArrayList<Any?>()
                } else {
                    if (i == 10) {
                        ConcurrentHashMap<Any, Any>()
                    } else {
                        LoadResult()
                    }
                }
            } else {
                com.google.android.gms.internal.gtm.a_2.o("bds-db", "newSingleThreadExecutor(\u2026actory(threadNamePrefix))")
            }
        )

    public constructor(kotlinType: KotlinType) :
        this(12, kotlinType)

    /**
     * Kind 3 stores the handler wrapped in a ClickHandler rather than the handler itself.
     */
    public constructor(clickAction: DisconnectHandler) :
        this(3, ClickHandler(clickAction))

    /**
     * Kind 2; drawStateLayer later reads this CacheEditor's bounded flag and alpha.
     */
    public constructor(list: ConfigSource, z: Boolean) :
        this(2, CacheEditor(list, z))

    override fun getList(): List<*> {
        return data as List<*>
    }

    override fun getComponentHelper(): ComponentHelper {
        throw NullPointerException()
    }

    /**
     * The registry argument is not consulted: the loader is built from data, which must be a
     * LoaderSource.
     */
    override fun build(connectedAppsFacade: LoaderRegistry): Loader {
        return SourceLoader(2, data as LoaderSource)
    }

    override fun isEmpty(): Boolean {
        val list = data as List<*>
        // For example, a list holding one blank entry gives true, while two blank entries give
        // false, because blankness is checked only for a single-element list.
        return if (list.isEmpty() || list.size == 1 && ((list.get(0) as Entry)).isBlank()) {
            true
        } else {
            false
        }
    }

    override fun onProfile(profile: Profile?) {
    }

    public fun addCompatTemplate(bundle: Bundle) {
        bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", getCompatTemplate())
    }

    /**
     * Runs dbTask synchronously on the calling thread through runDbJob. It skips the task and
     * returns defaultReturn when caching is off, the SDK context is blocked, or the database is
     * closed.
     */
    public fun addDbJob(defaultReturn: Serializable, dbTask: Task): Any? {
        Logger.dev("BaseDataSource::addDbJob(). useCaching: " + (getSdkContext().useCaching as AtomicBoolean).get() + ", currentUser: " + getSdkContext().currentUser + ", db opened: " + getDatabaseHolder().opened)
        return if (!(getSdkContext().useCaching as AtomicBoolean).get() || getSdkContext().isBlocked || !getDatabaseHolder().opened) {
            defaultReturn
        } else {
            runDbJob(dbTask, defaultReturn)
        }
    }

    override fun collect(profile: Any?) {
        if (profile is String) {
            (data as ArrayList<String>).add(profile)
        }
    }

    /**
     * Unlike addDbJob, this ignores the caching and blocked flags. With z set, it submits the task
     * to the executor held in data and blocks on the future. A null future or a null result is
     * thrown as RejectedExecutionException, caught together with any other failure and logged, and
     * control then falls through to runDbJob on the calling thread.
     */
    public fun addDbJobForced(defaultReturn: Serializable, z: Boolean, dbTask: Task): Any? {
        Logger.dev("BaseDataSource::addDbJobForced(). db opened: " + getDatabaseHolder().opened)
        if (!getDatabaseHolder().opened) {
            return defaultReturn
        }
        if (z) {
            try {
                val future = ChannelTasks.submit(data as ExecutorService, TaskCallable(this, dbTask, defaultReturn, 7))
                if (future == null) {
                    throw RejectedExecutionException("dbWorker is not enabled!!")
                }
                val result = future.get()
                if (result != null) {
                    return result
                }
                throw RejectedExecutionException("dbWorker is not enabled!!")
            } catch (th: Throwable) {
                Logger.debugException(th)
            }
        }
        return runDbJob(dbTask, defaultReturn)
    }

    /**
     * Concurrent calls on one instance run one at a time. The stack trace is always logged, but
     * the cache is cleared only when the SDK context allows it and z is true.
     */
    @Synchronized
    public fun clearCachedData(th: Throwable, z: Boolean) {
        Logger.error(Log.getStackTraceString(th))
        if (!getSdkContext().canClearCache(false)) {
            return
        }
        Logger.dev("clearCachedData: $z")
        if (z) {
            // The value returned by the clear call is only logged and never rethrown.
            val error = CacheCleaner.clear((getSdkContext().data as AppContextProvider).applicationContext, null)
            Logger.info("++ clearing cached data finished.")
            Logger.dev("++ clearing cached data error: " + Log.getStackTraceString(error))
        }
    }

    public fun drawStateLayer(drawScope: DrawArea, f: Float, color: Long) {
        val cacheEditor = data as CacheEditor
        val bounded = cacheEditor.bounded
        // A NaN f means no explicit radius, so the radius is derived from the bounded flag and the
        // scope size; otherwise f is converted with drawScope.toPx.
        val radius = if (f.isNaN()) {
            StateLayerRadius.radius(drawScope, bounded, drawScope.size())
        } else {
            drawScope.toPx(f)
        }
        val alpha = ((cacheEditor.alpha as AnimatedValue).current() as Number).toFloat()
        // A fully transparent layer draws nothing at all.
        if (alpha > 0.0f) {
            val layerColor = Colors.withAlpha(color, alpha)
            if (bounded) {
                val width = Sizes.width(drawScope.size())
                val height = Sizes.height(drawScope.size())
                val context = drawScope.drawContext()
                // The previous size is captured before clipping and set back after the circle is
                // drawn, and the save/restore pair around the clip keeps it from affecting later
                // drawing.
                val previousSize = context.J0()
                context.H0().save()
                // clip the layer to the component bounds while drawing
                ((context.d as androidx.appcompat.widget.m_2).d as E_2).H0().clipRect(0.0f, 0.0f, width, height, 1)
                DrawOps.drawCircle(drawScope, layerColor, radius, 0L, null, 124)
                context.H0().restore()
                context.U0(previousSize)
            } else {
                DrawOps.drawCircle(drawScope, layerColor, radius, 0L, null, 124)
            }
        }
    }

    public fun addListener(str: String, vararg args: Any?): BaseDataSource {
        val concurrentLinkedQueue = (data as ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>).get(str)
        if (concurrentLinkedQueue != null) {
            val it = concurrentLinkedQueue.iterator()
            while (it.hasNext()) {
                val a2 = it.next()
                a2.call(*args)
            }
        }
        return this
    }

    override fun getClock(): Clock {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    /**
     * Returns the index before the current one, or -1 when there is none; an empty timeline gives
     * -1. With repeat mode 2 and the current index at the timeline's first index, it wraps to
     * count - 1, so a count of 5 gives 4. With repeat off, the first index gives -1 and any other
     * index gives current - 1, so 3 gives 2.
     */
    public fun findPreviousPosition(): Int {
        val timeline = currentTimeline()
        var previous = -1
        if (!timeline.isEmpty()) {
            val current = currentIndex()
            var repeatMode = repeatMode()
            // repeating a single item moves back like no repeat
            if (repeatMode == 1) {
                repeatMode = 0
            }
            shuffleEnabled()
            if (repeatMode != 0) {
                if (repeatMode == 1) {
                    return current
                }
                if (repeatMode != 2) {
                    throw IllegalStateException()
                }
                if (current == timeline.firstIndex()) {
                    if (timeline.isEmpty()) {
                        return previous
                    }
                    return timeline.count() - 1
                }
            } else if (current == timeline.firstIndex()) {
                return previous
            }
            previous = current - 1
        }
        return previous
    }

    override fun getAnnotations(): Annotations {
        return data as Annotations
    }

    public fun getExtras(): Map<*, *> {
        return Collections.emptyMap<Any, Any>()
    }

    /**
     * Removes at most one registration, the first match in queue order; an unknown event or
     * listener changes nothing.
     */
    public fun off(event: String, listener: Listener) {
        val queue = (data as ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>).get(event)
        if (queue != null) {
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val registered = iterator.next()
                // a once-listener matches the listener it wraps
                if (listener == registered || registered is OnceListener && listener == registered.listener) {
                    iterator.remove()
                    return
                }
            }
        }
    }

    public fun on(event: String, listener: Listener) {
        val listeners = data as ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>
        var queue = listeners.get(event)
        if (queue == null) {
            queue = ConcurrentLinkedQueue()
            // Both racing threads end up adding to whichever queue was stored first.
            val existing = listeners.putIfAbsent(event, queue)
            if (existing != null) {
                queue = existing
            }
        }
        queue.add(listener)
    }

    /**
     * The wrapper keeps the original in its listener field, which is what lets off remove it when
     * given the original listener.
     */
    public fun once(event: String, listener: Listener) {
        on(event, OnceListener(this, event, listener))
    }

    override fun flush() {
        onCollected((data as ArrayList<String>).toTypedArray())
    }

    public fun createEntry(value: Any?): StateEntry {
        return StateEntry(this, value, true)
    }

    override fun getType(): KotlinType {
        return data as KotlinType
    }

    override fun getMeasurementState(): MeasurementState {
        throw NullPointerException()
    }

    /**
     * Returns defaultReturn when the database is closed, the DAO is null, the task resolves to
     * null or the task throws. A full database only logs, because clearCachedData is called with
     * false, while any other throwable asks for the cache to be cleared.
     */
    public fun runDbJob(dbTask: Task, defaultReturn: Any?): Any? {
        var result = defaultReturn
        try {
            Logger.dev("BaseDataSource::run(). db opened: " + getDatabaseHolder().opened)
            if (!getDatabaseHolder().opened) {
                return result
            }
            val dao = getDao()
            if (dao != null) {
                val value = dbTask.resolve(dao) ?: return result
                result = value
            }
            return result
        } catch (e: SQLiteFullException) {
            clearCachedData(e, false)
        } catch (th: Throwable) {
            clearCachedData(th, true)
        }
        return result
    }

    /**
     * Seeks within the current item, keeping its index.
     */
    public fun updateTimestamp(timestamp: Long) {
        seekTo(timestamp, currentIndex())
    }

    override fun getMeasurementLog(): MeasurementLog {
        throw NullPointerException()
    }

    public fun closeSession() {
        val helper = (data as AppMeasurement).componentHelper
        AppMeasurement.checkInitialized(helper)
        helper.closeSession()
    }

    override fun onLocation(location: ClassKey?, afDebugLog: NameKey?) {
    }

    /**
     * Kind 14 renders a non-empty list as "values=[...]" through Arrays.toString and an empty one
     * as ""; every other kind falls back to the default toString.
     */
    override fun toString(): String {
        when (kind) {
            14 -> {
                val sb = StringBuilder()
                val list = data as List<*>
                if (!list.isEmpty()) {
                    sb.append("values=")
                    sb.append(Arrays.toString(list.toTypedArray()))
                }
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    override fun findClass(location: ClassKey?): FoundClass? {
        return null
    }

    public abstract fun emitPress(interaction: PressInteraction?, blurReason: CoroutineScope?)

    public abstract fun handleMessage(componentActivity: com.google.firebase.messaging.o_2?)

    public abstract fun createKey(aVar: com.google.crypto.tink.shaded.protobuf.a_2?): com.google.crypto.tink.shaded.protobuf.a_2?

    public abstract fun getCompatTemplate(): String

    /**
     * Supplies the caching, blocked and cache-clearing flags that the database path reads.
     */
    public abstract fun getSdkContext(): SdkContext

    /**
     * May return null, in which case runDbJob returns the default without running the task.
     */
    public abstract fun getDao(): MessageDao?

    public abstract fun getDatabaseHolder(): DatabaseHolder

    public abstract fun release()

    public abstract fun placeCell(gVar: GridScope, kVar: GridItem, l: Long)

    @Throws(com.google.crypto.tink.shaded.protobuf.B_2::class)
    public abstract fun parseKeyFormat(hVar: com.google.crypto.tink.shaded.protobuf.h_2?): com.google.crypto.tink.shaded.protobuf.a_2?

    public abstract fun rememberState(paymentSheet: Any?, composer: Composer?): StateHolder

    public abstract fun cancelPress(interaction: PressInteraction)

    @Throws(GeneralSecurityException::class)
    public abstract fun validateKeyFormat(builder: com.google.crypto.tink.shaded.protobuf.a_2?)

    /**
     * Receives the snapshot that flush builds from the collected list.
     */
    public abstract fun onCollected(strArr: Array<String>)
}
