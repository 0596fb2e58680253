// The whole ScrollListener as first committed, kept out of the build (build-tools/not-built.txt) until
// the classes its other branches name build; app/dispatch5/ScrollListener.kt builds the branches that compile now.
package app.dispatch5

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.appcompat.widget.A1_2
import androidx.appcompat.widget.L1_2
import androidx.recyclerview.widget.E_2

import analytics.EventReceiver
import app.animation.ListItem
import animation.SpecProvider
import app.animation.SpringSpec
import breadcrumbs.BreadcrumbRegistry
import callback.RegistrationCallback
import common.Permissions
import app.core.ViewRunnable
import app.callback.PackageFlags
import crashlytics.BreadcrumbLogger
import crashlytics.LogWriteTask
import app.data.DataHolder
import delegate.CoordinatorHolder
import download.DownloadListener
import engine.EngineException
import future.FailureResult
import future.ResultFuture
import header.FileViewHeaderListener
import insets.InsetsListener
import insets.RootInsets
import insets.WindowInsets
import insets.WindowInsetsHelper
import listeners.CancelListener
import listeners.FailureListener
import listeners.SuccessListener
import app.lru.PatternMap
import measurement.MeasurementEventListener
import app.consent.MeasurementHost
import measurement.MeasurementScope
import measurement.MeasurementService
import node.NodeComparator
import node.NodeSet
import node.UiNode
import paging.LoadMoreListener
import registry.ListenerRegistry
import resources.ColorResources
import sessions.SessionSettingsProvider
import sizing.CapacityMath
import socket.ReconnectCallback
import socket.ReconnectTask
import socket.SocketManager
import splash.SplashApi31
import store.EmptyStore
import tasks.TaskHolder
import viewer.FileViewerMenu
import app.contract.ui.SiteFileViewer
import work.QueuedRunnable

import com.google.android.gms.internal.measurement.u_2
import com.google.gson.internal.ObjectConstructor
import com.google.gson.o_2

import com.rendania.rendania.http.json.JSFile
import com.rendania.rendania.http.json.JSSiteFile
import com.rendania.rendania.ui.estimate.ConstructFileViewActivity
import com.rendania.rendania.ui.notice.NoticeActivity
import com.rendania.rendania.ui.notification.AlarmBoxActivity

import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Arrays
import java.util.EnumMap
import java.util.Stack
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kr.co.rendania.zd_android_utils.Toast
import kr.co.rendania.zdpermission.ZPermission

import org.json.JSONException
import org.json.JSONObject

/**
 * Shared callback holder; [kind] selects how [target] is interpreted.
 */
class ScrollListener(val kind: Int, var target: Any?) : ObjectConstructor<Any>, DownloadListener,
    FileViewHeaderListener, LoadMoreListener, InsetsListener, A1_2, MeasurementEventListener,
    SessionSettingsProvider, SpecProvider, SuccessListener<Any?>, FailureListener, CancelListener,
    EventReceiver, BreadcrumbRegistry {

    /**
     * Kind 20 keeps the adapter as target and immediately registers a RegistrationCallback
     * wrapping this instance with the registry.
     */
    constructor(registry: ListenerRegistry, adapter: E_2) : this(20, adapter) {
        registry.addListener(RegistrationCallback(1, this))
    }

    /**
     * Kind 23 reads application meta-data once. Target becomes Bundle.EMPTY when none is declared,
     * so the session getters can cast it without a null check.
     */
    constructor(context: Context) : this(23, null) {
        val metaData: Bundle? = if (Build.VERSION.SDK_INT >= 33) {
            context.packageManager.getApplicationInfo(context.packageName, PackageFlags.applicationInfoFlags()).metaData
        } else {
            context.packageManager.getApplicationInfo(context.packageName, 128).metaData
        }
        target = metaData ?: Bundle.EMPTY
    }

    /**
     * Kind 18 stores a DataHolder whose size is the given capacity and whose PatternMap cache is
     * sized by CapacityMath.scaled from it. patternFor reads and fills that cache.
     */
    constructor(capacity: Int) : this(18, null) {
        val holder = DataHolder('\u0000', 16)
        holder.size = capacity
        holder.cache = PatternMap(holder, CapacityMath.scaled(capacity, 4, 3, 1))
        target = holder
    }

    /**
     * Kind 4 uses SplashApi31 from API 31 on and the base u_2 before that, and calls e() on it
     * before storing it as target.
     */
    constructor(activity: Activity) : this(4, null) {
        val splash: u_2 = if (Build.VERSION.SDK_INT >= 31) {
            SplashApi31(activity)
        } else {
            u_2(activity)
        }
        splash.e()
        target = splash
    }

    constructor(field: Field) : this(2, field)

    /**
     * The Byte parameter only selects this overload; kind alone decides the target.
     */
    constructor(kind: Int, flag: Byte) : this(kind, null) {
        // Kinds 17, 19, 27 and 28 get their own targets, and every other kind gets the empty Stack
        // that balance pushes onto.
        when (kind) {
            17 -> {
                lazy(LazyThreadSafetyMode.NONE) { mutableMapOf<UiNode, Int>() }
                // Nodes live in a NodeSet ordered by NodeComparator(1); add and remove operate on
                // it.
                target = NodeSet(NodeComparator(1))
            }
            19 -> target = EmptyStore.INSTANCE
            // A latch of one: whichever of onSuccess, onFailure or onCanceled runs first releases
            // any waiters. Later countDowns have no further effect.
            27 -> target = CountDownLatch(1)
            // Kind 28 keeps a null target.
            28 -> {}
            else -> target = Stack<ByteData>()
        }
    }

    /**
     * Kind 24 builds a SpringSpec from the damping ratio, the stiffness and a fixed 0.01 third
     * argument; get returns it for every index.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(24, SpringSpec(dampingRatio, stiffness, 0.01f))

    override fun onListClick() {
        (target as ConstructFileViewActivity).showPage(1)
    }

    /**
     * Sends a message to one of the logger's channels chosen by level, with up to three arguments.
     * checkInitialized runs before any channel is read.
     */
    fun logMessage(level: Int, message: String, args: List<*>, monitored: Boolean, remote: Boolean) {
        val scope = target as MeasurementScope
        val logger = (scope.host as MeasurementHost).logger
        MeasurementHost.checkInitialized(logger)
        // levels are 1-based: debug, error, info, verbose, warning
        val channel = when (level - 1) {
            0 -> logger.debug
            1 -> if (monitored) logger.monitoredError else if (!remote) logger.localError else logger.error
            3 -> logger.verbose
            4 -> if (monitored) logger.monitoredWarning else if (!remote) logger.localWarning else logger.warning
            else -> logger.info
        }
        // Exactly one to three args use the matching overload. Zero or more than three log the
        // message alone, so any extra args are dropped.
        when (args.size) {
            1 -> channel.logWith(message, args[0])
            2 -> channel.logWithTwo(message, args[0], args[1])
            3 -> channel.logWithThree(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }

    /**
     * containsKey is checked first because getBoolean returns false for a missing key. Returning
     * null instead tells the caller that no value is configured.
     */
    override fun sessionEnabled(): Boolean? {
        val metaData = target as Bundle
        return if (metaData.containsKey("firebase_sessions_enabled")) {
            metaData.getBoolean("firebase_sessions_enabled")
        } else null
    }

    override fun logEvent(name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(name)
        val service = target as MeasurementService
        // A null or empty name is never posted. The error is logged only when the service has a
        // host, and the call returns either way.
        if (empty) {
            val host = service.host
            if (host != null) {
                val logger = host.logger
                MeasurementHost.checkInitialized(logger)
                logger.error.logWith("AppId not known when logging event", "_err")
            }
            return
        }
        // A non-empty event is posted to the service's scheduler as a QueuedRunnable with id 20
        // around this listener, the name and the params.
        service.scheduler().post(QueuedRunnable(this, name, params, 20))
    }

    override fun sessionRestartTimeout(): Duration? {
        val metaData = target as Bundle
        // The meta-data value is whole seconds, so 1800 becomes a 30-minute Duration; a missing
        // key yields null.
        return if (metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
            metaData.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
        } else null
    }

    override fun reset() {
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun registerHandler(handler: BreadcrumbLogger?) {
        // Replaces any earlier handler. onEvent forwards events only while a non-null handler is
        // registered.
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun onLoadMore() {
        // Kind 8 drives NoticeActivity and every other kind AlarmBoxActivity. Both show a toast
        // instead of starting a second load while one is running.
        when (kind) {
            8 -> {
                val activity = target as NoticeActivity
                if (activity.isLoading) {
                    Toast.show(2132018268)
                } else {
                    activity.loadList(false)
                }
            }
            else -> {
                val activity = target as AlarmBoxActivity
                if (activity.isLoading) {
                    Toast.show(2132018271)
                } else {
                    activity.loadList(false)
                }
            }
        }
    }

    /**
     * Ignores index: every position gets the same SpringSpec stored at construction.
     */
    override fun get(index: Int): ListItem {
        return target as SpringSpec
    }

    override fun samplingRate(): Double? {
        val metaData = target as Bundle
        return if (metaData.containsKey("firebase_sessions_sampling_rate")) {
            metaData.getDouble("firebase_sessions_sampling_rate")
        } else null
    }

    override fun onDownloadClick() {
        val viewer = (target as FileViewerMenu).viewer
        // Picks the file at the pager's current page, so the viewer's files must line up with the
        // pager's items.
        val file = viewer.files[viewer.binding.viewPager.currentItem] as JSFile
        // The permission set requested depends on whether the API level is at least 33.
        val permissions = if (Build.VERSION.SDK_INT >= 33) Permissions.MEDIA_PERMISSIONS else Permissions.STORAGE_PERMISSIONS
        ZPermission(viewer.context).setPermissions(*permissions).setDenyTitle(2132018826).setDenyMessage(2132018825)
            .setPackageName(viewer.context.packageName)
            .setPermissionListener(E_2(7, viewer, file)).check()
    }

    /**
     * Builds an empty EnumMap for a type like EnumMap<K, V>. A raw EnumMap, or a key argument that
     * is not a plain Class such as a wildcard or type variable, throws o_2.
     */
    override fun construct(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw o_2("Invalid EnumMap type: " + type.toString(), 19)
        }
        // The map uses this key class at runtime, whatever the declared TimeUnit cast says.
        val keyType = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw o_2("Invalid EnumMap type: " + type.toString(), 19)
        }
        // The key type is only known at runtime; the enum type argument is erased.
        @Suppress("UNCHECKED_CAST")
        return EnumMap<TimeUnit, Any?>(keyType as Class<TimeUnit>)
    }

    override suspend fun updateSettings() {
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun release() {
    }

    /**
     * Without a registered handler the event is dropped. Otherwise the event becomes a breadcrumb
     * written by a LogWriteTask on the controller's worker. The breadcrumb is the serializeEvent
     * JSON prefixed with $A$: and stamped with milliseconds since the reporter's startTime.
     */
    override fun onEvent(name: String, params: Bundle) {
        val handler = target as BreadcrumbLogger?
        if (handler != null) {
            try {
                val message = "\$A\$:" + serializeEvent(name, params)
                val reporter = handler.reporter
                val elapsed = System.currentTimeMillis() - reporter.startTime
                val controller = reporter.controller
                val task = LogWriteTask(controller, elapsed, message)
                controller.worker.submit(task)
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    fun add(node: UiNode) {
        // check throws IllegalStateException for a node that is not attached, before the set is
        // touched; remove keeps the same rule.
        check(node.isAttached())
        (target as NodeSet).add(node)
    }

    fun onReconnectAttempt(error: EngineException?) {
        val callback = target as ReconnectCallback
        // A non-null error means the attempt failed. The reconnecting flag is cleared before
        // reconnect() is called again, then reconnect_error is emitted with the error.
        if (error != null) {
            SocketManager.LOGGER.fine("reconnect attempt error")
            val manager = (callback.owner as ReconnectTask).owner as SocketManager
            manager.reconnecting = false
            manager.reconnect()
            ((callback.owner as ReconnectTask).owner as SocketManager).emitEvent("reconnect_error", error)
        } else {
            SocketManager.LOGGER.fine("reconnect success")
            val manager = (callback.owner as ReconnectTask).owner as SocketManager
            val backoff = manager.backoff
            // Attempts is read before being zeroed, so the reconnect event reports how many tries
            // it took. E.g. after 3 tries it emits 3, and counting restarts from 0.
            val attempts = backoff.attempts
            manager.reconnecting = false
            backoff.attempts = 0
            manager.emitEvent("reconnect", attempts)
        }
    }

    /** Pushes balanced pieces onto the stack, joining them into ropes ordered by depth. */
    fun balance(bytes: ByteData) {
        // Balanced pieces are placed directly. Unbalanced ones must be RopeBytes and are split,
        // left before right, so byte order is kept.
        if (bytes.isBalanced()) {
            val size = bytes.size()
            val minLengths = RopeBytes.MIN_LENGTH_BY_DEPTH
            // Finds the depth whose minimum length is the largest not above size. With a table 1,
            // 2, 3, 5, 8 and size 4, the insertion point is 3, so depth is 2 (min 3) and limit is
            // 5. An exact match uses its own index.
            var depth = Arrays.binarySearch(minLengths, size)
            if (depth < 0) {
                depth = -(depth + 1) - 1
            }
            val limit = minLengths[depth + 1]
            @Suppress("UNCHECKED_CAST")
            val stack = target as Stack<ByteData>
            // A top piece shorter than limit cannot stay separate. It is popped, pieces under it
            // shorter than floor are folded into it, and the result is joined with bytes.
            if (!stack.isEmpty() && stack.peek().size() < limit) {
                val floor = minLengths[depth]
                var left: ByteData = stack.pop()
                while (!stack.isEmpty() && stack.peek().size() < floor) {
                    val previous = stack.pop()
                    left = RopeBytes(previous, left)
                }
                var rope = RopeBytes(left, bytes)
                // The new rope keeps absorbing lower entries while they are shorter than the
                // minimum length of the rope's next depth, so longer pieces stay deeper in the
                // stack.
                while (!stack.isEmpty()) {
                    val depthLengths = RopeBytes.MIN_LENGTH_BY_DEPTH
                    var ropeDepth = Arrays.binarySearch(depthLengths, rope.totalLength)
                    if (ropeDepth < 0) {
                        ropeDepth = -(ropeDepth + 1) - 1
                    }
                    ropeDepth++
                    val next = depthLengths[ropeDepth]
                    if (stack.peek().size() >= next) {
                        break
                    }
                    val previous = stack.pop()
                    rope = RopeBytes(previous, rope)
                }
                stack.push(rope)
                return
            }
            // The top piece is long enough, or the stack is empty, so bytes becomes its own piece.
            stack.push(bytes)
        } else {
            if (bytes !is RopeBytes) {
                throw IllegalArgumentException("Has a new type of ByteString been created? Found " + bytes.javaClass)
            }
            balance(bytes.left)
            balance(bytes.right)
        }
    }

    override fun onFileSelected(position: Int) {
        val activity = target as ConstructFileViewActivity
        activity.showPage(0)
        // position indexes the category's site files, and file_no maps it to an index in the
        // activity's full file list, which then sets the viewer page.
        activity.pageNum = activity.indexOfFile((activity.category.site_files[position] as JSSiteFile).file_no)
        (activity.pages[0] as SiteFileViewer).setPagerIndex(activity.pageNum)
    }

    override fun onCloseClick() {
        (target as ConstructFileViewActivity).onBackPressed()
    }

    /**
     * Looks the regex up in the DataHolder's PatternMap under the holder's lock. On a miss it
     * compiles the pattern and stores it through put, so later calls reuse it.
     */
    fun patternFor(regex: String): Pattern {
        val holder = target as DataHolder
        val cached = synchronized(holder) {
            (holder.cache as PatternMap).get(regex)
        }
        var pattern = cached as Pattern?
        if (pattern == null) {
            pattern = Pattern.compile(regex)
            (target as DataHolder).put(regex, pattern)
        }
        return pattern
    }

    override fun toString(): String {
        return when (kind) {
            // Kinds 2 and 17 describe their target, and every other kind uses the default Object
            // text.
            2 -> (target as Field).toString()
            17 -> (target as NodeSet).toString()
            else -> super.toString()
        }
    }

    fun hideKeyboard() {
        // Does nothing when no view is set; otherwise hides the soft keyboard for that view's
        // window token.
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun remove(node: UiNode): Boolean {
        check(node.isAttached())
        return (target as NodeSet).remove(node)
    }

    /**
     * Turns the system insets into margins on the anchor view and keeps a status-bar background
     * view sized to the top margin. When that background is in use and content does not extend
     * behind the status bar, children get insets without the top part.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        // Starts true so the hidden-anchor branch that zeroes topMargin still writes the params
        // back; the other branches set it explicitly.
        var marginsChanged = true
        val originalTop = insets.systemTop()
        val holder = target as CoordinatorHolder
        var top = insets.systemTop()
        val anchorView = holder.anchorView
        val showGuard: Boolean
        if (anchorView != null && anchorView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = anchorView.layoutParams as ViewGroup.MarginLayoutParams
            if (anchorView.isShown) {
                // The two rects are allocated on first use and reused on later dispatches.
                if (holder.insets == null) {
                    holder.insets = Rect()
                    holder.outInsets = Rect()
                }
                val rect = holder.insets
                val outRect = holder.outInsets
                rect.set(insets.systemLeft(), insets.systemTop(), insets.systemRight(), insets.systemBottom())
                val parent = holder.parent
                val fitMethod = L1_2.a
                // The reflective fit method is optional. When it is absent or fails, rect keeps
                // the raw system insets.
                if (fitMethod != null) {
                    try {
                        fitMethod.invoke(parent, rect, outRect)
                    } catch (e: Exception) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                    }
                }
                val insetTop = rect.top
                val insetLeft = rect.left
                val insetRight = rect.right
                val rootInsets = RootInsets.of(holder.parent)
                val rootLeft = rootInsets?.systemLeft() ?: 0
                val rootRight = rootInsets?.systemRight() ?: 0
                val marginsUpdated: Boolean
                // The margins are written only when one of them differs, so unchanged insets cause
                // no new layout request.
                if (layoutParams.topMargin == insetTop && layoutParams.leftMargin == insetLeft &&
                    layoutParams.rightMargin == insetRight
                ) {
                    marginsUpdated = false
                } else {
                    layoutParams.topMargin = insetTop
                    layoutParams.leftMargin = insetLeft
                    layoutParams.rightMargin = insetRight
                    marginsUpdated = true
                }
                val context = holder.context
                // Created on the first dispatch with a positive top inset, at the top margin's
                // height and inset by the root's side insets. Later dispatches only resize it when
                // the height or a side margin changed.
                if (insetTop > 0 && holder.statusBarBackground == null) {
                    holder.statusBarBackground = View(context).apply { visibility = 8 }
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = rootLeft
                    params.rightMargin = rootRight
                    holder.parent.addView(holder.statusBarBackground, -1, params)
                } else {
                    val existingGuard = holder.statusBarBackground
                    if (existingGuard != null) {
                        val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != rootLeft || guardParams.rightMargin != rootRight) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = rootLeft
                            guardParams.rightMargin = rootRight
                            holder.statusBarBackground.layoutParams = guardParams
                        }
                    }
                }
                val statusGuard = holder.statusBarBackground
                showGuard = statusGuard != null
                // The colour comes from one bit of the window's system UI visibility, and it is
                // applied only when the background's visibility is not 0.
                if (statusGuard != null && statusGuard.visibility != 0) {
                    val background = holder.statusBarBackground
                    background.setBackgroundColor(
                        if ((background.windowSystemUiVisibility and 0x2000) != 0) {
                            ColorResources.getColor(context, 2131099654)
                        } else {
                            ColorResources.getColor(context, 2131099653)
                        }
                    )
                }
                // When content does not extend behind the status bar and a background exists, top
                // is zeroed so children are not padded again for the same inset.
                if (!holder.extendBehindStatusBar && showGuard) {
                    top = 0
                }
                marginsChanged = marginsUpdated
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                showGuard = false
            } else {
                showGuard = false
                marginsChanged = false
            }
            if (marginsChanged) {
                anchorView.layoutParams = layoutParams
            }
        } else {
            showGuard = false
        }
        val guardView = holder.statusBarBackground
        // The background's visibility follows showGuard, which is false whenever the anchor is
        // missing, lacks margin params or is hidden.
        if (guardView != null) {
            guardView.visibility = if (!showGuard) 8 else 0
        }
        return WindowInsetsHelper.dispatchApplyWindowInsets(
            view,
            if (originalTop != top) {
                insets.replaceSystemInsets(insets.systemLeft(), top, insets.systemRight(), insets.systemBottom())
            } else insets
        )
    }

    /**
     * Fails the future only if it had no value yet. The compare-and-set makes the first completion
     * win, and later calls do nothing.
     */
    fun setException(e: Exception) {
        val future = target as TaskHolder<*>
        val failure = FailureResult(e)
        if (ResultFuture.ATOMIC_HELPER.casValue(future, null, failure)) {
            ResultFuture.complete(future)
        }
    }

    /**
     * Focuses the anchor itself when it is a text editor or in edit mode, otherwise uses the
     * window's focused view, falling back to the content view. The follow-up is posted only if the
     * chosen view has window focus.
     */
    fun showKeyboard() {
        val anchor = target as View? ?: return
        var view: View?
        if (!anchor.isInEditMode && !anchor.onCheckIsTextEditor()) {
            view = anchor.rootView.findFocus()
        } else {
            anchor.requestFocus()
            view = anchor
        }
        if (view == null) {
            view = anchor.rootView.findViewById<View>(android.R.id.content)
        }
        if (view != null && view.hasWindowFocus()) {
            view.post(ViewRunnable(2, view))
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(name: String, params: Bundle): String {
            // E.g. name screen with params id=3 gives {"name":"screen","parameters":{"id":3}}.
            val event = JSONObject()
            val parameters = JSONObject()
            // Each bundle value is copied as given; a value JSONObject refuses makes put throw
            // JSONException to the caller.
            for (key in params.keySet()) {
                parameters.put(key, params.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }
}
