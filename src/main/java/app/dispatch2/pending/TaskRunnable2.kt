// The whole TaskRunnable2 as first committed, kept out of the build (build-tools/not-built.txt) until the
// classes its other branches name build; app/dispatch2/TaskRunnable2.kt builds the branches that compile now.
package app.dispatch2

import android.app.Instrumentation
import android.content.Intent
import android.text.Spanned
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.z0_2
import androidx.compose.ui.platform.AndroidComposeView
import app.analytics.AnalyticsWorker
import app.attachment.AppHelper
import app.callback.TaskCallback
import app.concurrent.TaskQueueRunner
import app.contract.ui.SpannedTextBinder
import app.contract.ui.ViewerCallback
import app.data.ActiveResourceTracker
import app.data.ResourceReference
import app.dialog.BaseDialog
import app.dialog.ConfirmDialog
import app.events.EventFlusher
import app.memory.ReferenceMonitor
import app.photo.CameraController
import app.refs.MonitoredReference
import app.screen.ScreenHost
import app.share.DialogController
import app.state.TickCounter
import app.timeout.TimedEntry
import app.timeout.TimeoutScheduler
import app.util.DeviceIdProvider
import app.web.BaseLinearView
import com.google.android.material.textfield.TextInputLayout
import com.rendania.rendania.call.CallService
import com.rendania.rendania.call.CallSupActivity
import com.rendania.rendania.photo.CameraActivity
import com.rendania.rendania.ui.IntroActivity
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import com.rendania.rendania.ui.estimate.ViewerActivity
import fensatix.CrashTracker
import io.channel.com.bumptech.glide.d_2
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/**
 * Runs one of many unrelated jobs chosen by taskId, and each job casts target to the type it
 * expects. A mismatched pairing only fails with ClassCastException when run, not at construction.
 * Several branches loop, so one instance can hold its thread for a long time.
 */
class TaskRunnable2(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                ((target as com.google.firebase.messaging.o_2).h as ThreadLocal<Any?>).set(true)
            }

            // Blocks on the tracker's reference queue and hands each dequeued reference to
            // cleanupReference. isShutdown is checked only before each blocking remove, so
            // shutdown takes effect once the current wait ends.
            1 -> while (!(target as ActiveResourceTracker).isShutdown) try {
                target.cleanupReference(target.referenceQueue.remove() as ResourceReference)
            } catch (ignored: InterruptedException) {
                // Restores the interrupt flag that remove() cleared, so later checks of the
                // thread's status still see it.
                Thread.currentThread().interrupt()
            }

            // Skipped entirely while CrashTracker reports this runnable as crashing. Any throwable
            // from the work is passed to CrashTracker instead of escaping to the thread.
            2 -> if (!CrashTracker.isCrashing(this)) {
                try {
                    (target as AnalyticsWorker).process()
                } catch (e: Throwable) {
                    CrashTracker.handleThrowable(this, e)
                }
            }

            // Rethrows target wrapped in a RuntimeException on whichever thread runs this, so an
            // exception captured elsewhere surfaces there; a null target still throws, with no
            // cause.
            3 -> throw RuntimeException(target as Exception?)

            // Same CrashTracker guard as taskId 2, here around dismissing the controller's dialog.
            4 -> if (!CrashTracker.isCrashing(this)) {
                try {
                    (target as DialogController).dialog.dismiss()
                } catch (e: Throwable) {
                    CrashTracker.handleThrowable(this, e)
                }
            }

            5 -> {
                // Wraps before overflow: at Integer.MAX_VALUE - 1 the next value is MAX_VALUE %
                // MAX_VALUE = 0, so ticks stays between 0 and MAX_VALUE - 1.
                with(target as TickCounter) { ticks = (ticks + 1) % Integer.MAX_VALUE }
            }

            // Unlike taskId 1 this loop has no exit condition. It dispatches each cleared
            // MonitoredReference until something other than InterruptedException escapes.
            6 -> while (true) {
                try {
                    val reference = ((target as ReferenceMonitor).queue as ReferenceQueue<*>).remove()
                    target.onReferenceCleared(reference as MonitoredReference)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            }

            7 -> {
                val callService: CallService = target as CallService
                // NEW_TASK is needed because the activity is started from a service context rather
                // than an activity. SINGLE_TOP reuses an instance already on top instead of
                // stacking another.
                val intent = Intent(callService, CallSupActivity::class.java).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                }
                callService.startActivity(intent)
            }

            8 -> {
                val appHeper: AppHelper? = target as AppHelper?
                try {
                    // press and release the headset hook key
                    val appInstrument = Instrumentation()
                    val keyCode = 79
                    // Down and up are sent synchronously in that order. Any failure here still
                    // reaches the catch below.
                    appInstrument.sendKeySync(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                    appInstrument.sendKeySync(KeyEvent(KeyEvent.ACTION_UP, keyCode))
                    appHeper?.let {
                        (it.host as ScreenHost).activity.finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The host activity is finished on both paths, so a failed key injection still
                    // closes the screen; nothing is finished when target is null.
                    appHeper?.let {
                        (it.host as ScreenHost).activity.finish()
                    }
                }
            }

            // Worker loop: each pass takes the next task under the runner's lock, and returns when
            // awaitNextTask yields null, ending this thread's work.
            9 -> while (true) {
                val runner = target as TaskQueueRunner
                val task = synchronized(runner) { runner.awaitNextTask() } ?: return
                val queue = task.queue!!
                // Checked once per task, so the start time and both log lines are produced only at
                // FINE level; otherwise startNanos is -1 and never read.
                val loggable = TaskQueueRunner.logger.isLoggable(Level.FINE)
                val startNanos = if (loggable) {
                    val now = System.nanoTime()
                    d_2.j(task, queue, "starting")
                    now
                } else {
                    -1L
                }
                try {
                    TaskQueueRunner.runTask(runner, task)
                } catch (e: Throwable) {
                    try {
                        // hand the remaining work to a fresh thread before failing this one
                        (runner.backend.executor as ThreadPoolExecutor).execute(this)
                        throw e
                    } finally {
                        if (loggable) {
                            d_2.j(task, queue, "failed a run in " + d_2.t(System.nanoTime() - startNanos))
                        }
                    }
                }
                if (loggable) {
                    d_2.j(task, queue, "finished run in " + d_2.t(System.nanoTime() - startNanos))
                }
            }

            10 -> (target as CameraController).activity.runPendingAction()

            11 -> (target as CameraActivity).runPendingAction()

            12 -> {
                val scheduler = target as TimeoutScheduler
                val pending = scheduler.pending
                if (!pending.isEmpty()) {
                    val nanoTime = System.nanoTime()
                    @Suppress("UNCHECKED_CAST")
                    for (entry in pending as ConcurrentLinkedQueue<TimedEntry>) {
                        // An entry whose deadline is reached or passed fires. E.g. at now = 12
                        // with deadlines 5, 10, 20 queued, the first two fire and the loop stops
                        // at 20.
                        if (entry.deadlineNanos <= nanoTime) {
                            // The callback runs only if this call removed the entry, so an entry
                            // already removed by another path is not reported twice.
                            if (pending.remove(entry)) {
                                scheduler.callback.onTimeout(entry)
                            }
                            continue
                        }
                        // entries are ordered by deadline, so the rest have not expired yet
                        return
                    }
                }
            }

            13 -> {
                val iconView: View = (target as TextInputLayout).g.x
                // Clicks the icon view, then makes its drawables jump straight to their current
                // state instead of animating the change.
                iconView.performClick()
                iconView.jumpDrawablesToCurrentState()
            }

            14 -> {
                val activity = target as IntroActivity
                try {
                    val dialog = ConfirmDialog(activity)
                    // Built with cancelable off and a TaskCallback with id 25 around this runnable
                    // as its listener. A failure while building or showing the dialog is only
                    // printed.
                    dialog.cancelable = false
                    dialog.setTitleRes(2132017885)
                    dialog.message = activity.getString(2132017935)
                    dialog.listener = TaskCallback(25, this)
                    dialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            15 -> {
                val view = target as BaseLinearView
                // Dismisses the dialog and clears the field, so a repeated run does nothing.
                view.dialog?.let {
                    it.dismiss()
                    view.dialog = null
                }
            }

            16 -> {
                // ignore the known framework failures, rethrow anything else
                try {
                    // Only the two exact framework messages are swallowed. TextUtils.equals fails
                    // for a null message, so a null-message exception is rethrown like any other.
                    ComponentActivity.`access$001`(target as ComponentActivity)
                } catch (e: IllegalStateException) {
                    if (!TextUtils.equals(
                            e.message,
                            "Can not perform this action after onSaveInstanceState"
                        )
                    ) {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (!TextUtils.equals(
                            e.message,
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"
                        )
                    ) {
                        throw e
                    }
                }
            }

            17 -> {
                val listView = target as z0_2
                listView.L = null
                listView.drawableStateChanged()
            }

            18 -> {
                (target as Toolbar)
                    .w()
            }


            19 -> {
                with(target as AndroidComposeView) {
                    // Drops any other pending post of this same runnable, so the replay happens
                    // once per scheduling.
                    removeCallbacks(this@TaskRunnable2)
                    val event: MotionEvent? = E0
                    if (event != null) {
                        val isMouseEvent =
                            event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                        val actionMasked = event.actionMasked
                        // Mouse streams stop resending after hover exit or up, while other tool
                        // types stop only after up.
                        val shouldResend = if (isMouseEvent) {
                            actionMasked != MotionEvent.ACTION_HOVER_EXIT &&
                                    actionMasked != MotionEvent.ACTION_UP
                        } else {
                            actionMasked != MotionEvent.ACTION_UP
                        }
                        if (shouldResend) {
                            // replay the last event as a move so hover state stays up to date
                            val action = if (actionMasked != MotionEvent.ACTION_HOVER_MOVE &&
                                actionMasked != MotionEvent.ACTION_HOVER_ENTER
                            ) {
                                MotionEvent.ACTION_MOVE
                            } else {
                                MotionEvent.ACTION_HOVER_MOVE
                            }
                            G(event, action, F0, false)
                        }
                    }
                }
            }

            20 -> {
                flushBindings()
            }

            21->{
                dispatchPendingValue()
            }

            22 -> {
                with(target as androidx.viewpager.widget.m_2) {
                    setScrollState(0)
                    populate()
                }
            }

            23 -> {
                with(target as BaseDialog ) {
                    // Dismisses and nulls the loading dialog first, so the base dismiss runs with
                    // no child dialog left. A failure in the base dismiss is printed, not thrown.
                    loadingDialog?.let {
                        it.dismiss()
                        loadingDialog = null
                    }
                    try {
                        BaseDialog.superDismissOf(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
            }

            24 -> {
                val requestManager = target as com.bumptech.glide.k_2
                requestManager.g.b(requestManager)
                return
            }
            25->{
                (target as EstimateConsultActivity).run {
                    DeviceIdProvider.handleDownload(context, downloadFile)
                }
            }
            26->{
                ViewerActivity.setupViewer(target as ViewerActivity)
            }

            27->{
                // Same setup as taskId 26, reached through the callback's viewer.
                ViewerActivity.setupViewer((target as ViewerCallback).viewer)
            }

            28->{
                (target as SpannedTextBinder).run {
                    (textView as TextView).text = content as Spanned
                }
            }

            else -> if (!CrashTracker.isCrashing(this)) {
                // Any taskId outside 0..28 lands here, under the same CrashTracker guard as taskId
                // 2.
                try {
                    (target as EventFlusher).flush()
                } catch (e: Throwable) {
                    CrashTracker.handleThrowable(this, e)
                }
            }
        }
    }

    /**
     * Runs pending data-binding work in three steps. It clears the scheduled flag, drains released
     * references, then executes the bindings now or defers until the root view d attaches.
     */
    private fun flushBindings() {
        // Cleared first so a rebind requested during this pass schedules a new one. The lock held
        // is this runnable's own monitor.
        synchronized(this) { (target as androidx.databinding.e_2).b = false }
        while (true) {
            // Drains the shared static queue without blocking. Entries of type
            // androidx.databinding.i get a() called, and other entries are just discarded.
            val reference: Reference<*> = androidx.databinding.e_2.n.poll() ?: break
            if (reference is androidx.databinding.i) reference.a()
        }
        with (target as androidx.databinding.e_2) {
            if (!d.isAttachedToWindow) {
                // Don't execute the pending bindings until the View
                // has been attached to the window and rebound again.
                val listener = androidx.databinding.e_2.o
                // Removed before being added, so repeated deferrals leave a single registration of
                // the shared listener o.
                d.removeOnAttachStateChangeListener(listener)
                d.addOnAttachStateChangeListener(listener)
            } else e()
        }
    }

    /**
     * Swaps the value in f for the sentinel k while holding lock a, then passes it to i outside
     * the lock, so writers wait only for the swap.
     */
    private fun dispatchPendingValue(){
        @Suppress("UNCHECKED_CAST")
        val liveData = target as androidx.lifecycle.F_2<Any?>

        with(liveData){
            var newValue: Any? = null
            synchronized(a) {
                newValue = f
                f = androidx.lifecycle.F_2.k
            }
            i(newValue)
        }
    }

}
