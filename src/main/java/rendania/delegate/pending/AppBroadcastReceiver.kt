// The whole AppBroadcastReceiver as first committed, kept out of the build (build-tools/not-built.txt) until the
// classes its other branches name build; rendania/delegate/AppBroadcastReceiver.kt builds the branches that compile now.
package rendania.delegate

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.dispatch2.BaseDao
import app.dispatch4.MultiRoleAdapter
import app.events2.EventLogger
import app.sdk.AutoLogSettings
import app.web.BaseActivity
import channel.ChannelConnectivityMonitor
import channel.RequestQueue
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.r_2
import com.rendania.rendania.ui.MainWebviewActivity
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity
import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity
import com.rendania.rendania.ui.estimate.ConstructFileViewActivity
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import fensatix.CrashTracker
import dispatch.Dispatcher
import files.FileOpener
import kr.co.rendania.zd_android_utils.Toast
import localbroadcast.LocalBroadcastManager
import logging.AppLog
import tasks.TaskRunnable
import wrapper.ConnectivityMonitor
import java.util.regex.Pattern

/**
 * Shared receiver; [type] selects the behaviour and [target] holds the object it works on.
 */
class AppBroadcastReceiver : BroadcastReceiver {

    /**
     * Chooses which branch of onReceive runs and how target is cast. It is fixed at construction:
     * the no-argument form gives 5, the Context form 0, and the Dispatcher form 1. Any other value
     * comes only from the two-argument constructor, and a value outside 0 to 12 falls to the
     * BaseDao branch.
     */
    @JvmField
    val type: Int

    /**
     * This is the object the chosen branch works on, and its cast type depends on type. Only the
     * type 5 branch clears it, after it unregisters itself.
     */
    @JvmField
    var target: Any? = null

    /**
     * The no-argument form leaves target null. The type 5 branch then does nothing until a target
     * is set.
     */
    constructor() : super() {
        type = 5
    }

    constructor(type: Int, target: Any?) : super() {
        this.type = type
        this.target = target
    }

    /**
     * This keeps the application context rather than the caller's context. finalize later uses it
     * to unregister from LocalBroadcastManager.
     */
    constructor(context: Context) : super() {
        type = 0
        target = context.applicationContext
    }

    constructor(dispatcher: Dispatcher) : super() {
        type = 1
        target = dispatcher
    }

    /**
     * Only a type 0 receiver unregisters itself here. Nothing runs when CrashTracker.track reports
     * true, and a failing unregister is reported to CrashTracker rather than thrown.
     */
    fun finalize() {
        if (type == 0) {
            if (!CrashTracker.track(this)) {
                try {
                    LocalBroadcastManager.getInstance(target as Context).unregisterReceiver(this)
                } catch (e0: Throwable) {
                    CrashTracker.reportCrash(this, e0)
                }
            }
        }
    }

    companion object {

        @JvmField
        var sInstance: AppBroadcastReceiver? = null

        /**
         * This returns the shared sInstance. It returns null instead when CrashTracker.track on
         * the class reports true, or when reading it throws, which is reported.
         */
        @JvmStatic
        fun getInstance(): AppBroadcastReceiver? {
            if (CrashTracker.track(AppBroadcastReceiver::class.java)) {
                return null
            }
            return try {
                sInstance
            } catch (e0: Throwable) {
                CrashTracker.reportCrash(AppBroadcastReceiver::class.java, e0)
                null
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            0 -> {
                if (!CrashTracker.track(this)) {
                    try {
                        val eventLogger = EventLogger(context, null)

                        // A null intent or a missing extra concatenates as the text null. Either
                        // case yields the name bf_null.
                        val event_name = "bf_" + intent?.getStringExtra("event_name")

                        val event_args = intent?.getBundleExtra("event_args")
                        val bundle = Bundle()
                        val keys = event_args?.keySet()
                        // With no event_args bundle, the event is logged with an empty bundle.
                        if (keys != null && event_args != null) {
                            for (key in keys) {
                                // Keys are sanitized before use. Two keys that sanitize to the
                                // same name leave only the later value in the bundle.
                                val event_key = sanitizeName(key)
                                // A value that is not a String makes this cast throw. The catch
                                // below reports it, and no event is logged.
                                val event_value = (event_args.get(key) as String?)

                                bundle.putString(event_key, event_value)
                            }
                        }

                        // The bundle is built even when auto logging is off, but it is only sent
                        // when AutoLogSettings allows it.
                        if (AutoLogSettings.isAutoLogEnabled()) {
                            eventLogger.logEvent(event_name, bundle)
                        }
                    } catch (e0: Throwable) {
                        CrashTracker.reportCrash(this, e0)
                    }
                }

                return
            }

            1 -> {
                if (intent == null) return
                val action: String? = intent.action
                val dispatcher = target as Dispatcher
                // Airplane mode and network changes are forwarded to the dispatcher's handler
                if ("android.intent.action.AIRPLANE_MODE" == action) {
                    // Airplane mode is only forwarded when the intent carries a state extra. arg1
                    // of message 10 is 1 for true and 0 for false.
                    if (intent.hasExtra("state")) {
                        val state: Boolean = intent.getBooleanExtra("state", false)
                        dispatcher.handler.sendMessage(dispatcher.handler.obtainMessage(10, if (state) 1 else 0, 0))
                    }
                } else if ("android.net.conn.CONNECTIVITY_CHANGE" == action) {
                    // The active network info may be null, and it is passed to message 9 as it is.
                    val activeNetworkInfo =
                        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                    dispatcher.handler.sendMessage(
                        dispatcher.handler.obtainMessage(9, activeNetworkInfo)
                    )
                }
            }

            2 -> {
                val monitor = target as ChannelConnectivityMonitor
                val wasConnected = monitor.isConnected
                monitor.isConnected = ChannelConnectivityMonitor.isConnected(context)

                // Work happens only when the state flips. A repeated broadcast with the same state
                // only rewrites the flag.
                if (wasConnected != monitor.isConnected) {
                    if (Log.isLoggable(
                            "ConnectivityMonitor", Log.DEBUG
                        )
                    ) {
                        Log.d(
                            "ConnectivityMonitor",
                            "connectivity changed, isConnected: " + monitor.isConnected
                        )
                    }
                    val holder = monitor.holder
                    // Losing connectivity just records the flag. Regaining it resumes the holder's
                    // request queue while holding holder.g's lock.
                    if (monitor.isConnected) {
                        synchronized(holder.g) {
                            val requestQueue = holder.d as RequestQueue
                            requestQueue.resume()
                        }
                    }
                }
            }

            3 -> {
                handleConnectivityChange(context, intent)
            }

            4 -> {
                try {
                    MainWebviewActivity.handleReceivedIntent(target as MainWebviewActivity, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            5 -> {
                // This branch is one-shot. Once target's a() returns true, it starts the sync with
                // a zero delay, unregisters this receiver from the context it was registered on,
                // and clears target so a later broadcast does nothing.
                val syncTask = target as r_2?
                if (syncTask != null && syncTask.a()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable(
                            "FirebaseMessaging", Log.DEBUG
                        )
                    ) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    FirebaseMessaging.b(target as r_2, 0L)
                    ((target as r_2).h as FirebaseMessaging).b.unregisterReceiver(this)
                    target = null
                }
            }

            6 -> {
                try {
                    AnalysisEstimateListActivity.handleReceivedIntent(
                        target as AnalysisEstimateListActivity,
                        intent
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            7 -> {
                // Only the activity's first broadcast handler gets the intent. Exceptions are
                // printed, not rethrown.
                try {
                    (target as AnalysisFileViewActivity).broadcastHandlers[0].handleIntent(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            8 -> {
                (target as ConstructFileViewActivity).broadcastHandlers[0].handleIntent(intent)
            }

            9 -> {
                val consultActivity = target as EstimateConsultActivity
                try {
                    // An intent with an empty action is ignored. A missing download id extra reads
                    // as -1L, which matches no download started with a real id.
                    val action = intent!!.action
                    if (!TextUtils.isEmpty(action)) {
                        AppLog.write("EstimateConsultActivity", "doDownloadFileComplete/action: " + action)
                        val downloadId = intent.getLongExtra("extra_download_id", -1L)
                        if ("android.intent.action.DOWNLOAD_COMPLETE" == action) {
                            // Broadcasts for other downloads are skipped, so only this activity's
                            // own download is looked up.
                            if (consultActivity.downloadId == downloadId) {
                                val cursor: Cursor = consultActivity.downloadManager.query(
                                    DownloadManager.Query().setFilterById(consultActivity.downloadId)
                                )
                                // Status 8 runs TaskRunnable kind 25 on the UI thread. Status 16
                                // logs the cursor's reason and shows a toast. Any other status, or
                                // an empty cursor, does nothing.
                                if (cursor.moveToFirst()) {
                                    val status = cursor.getInt(cursor.getColumnIndex("status"))
                                    if (8 == status) {
                                        consultActivity.runOnUiThread(TaskRunnable(25, consultActivity))
                                    } else if (16 == status) {
                                        AppLog.write(
                                            "EstimateConsultActivity",
                                            "Reason: " + cursor.getInt(cursor.getColumnIndex("reason"))
                                        )
                                        Toast.show(consultActivity.activityContext.getString(2132017913))
                                    }
                                }
                                // The cursor is closed whether or not a row was found. An
                                // exception thrown before this line skips the close.
                                cursor.close()
                            }
                        } else if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED" == action) {
                            FileOpener.open(consultActivity.activityContext, consultActivity.downloadedFile)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            10 -> {
                val action = intent!!.action
                // Only broadcasts with action c0 that carry extras reach the activity's
                // handleBroadcast.
                if (action!! == "c0" && intent.extras != null) {
                    (target as BaseActivity).handleBroadcast(intent)
                }
            }

            11 -> {
                (target as CustomTabActivity).finish()
            }

            12 -> {
                val customTabMainActivity = target as CustomTabMainActivity
                // This restarts the custom tab screen with the refresh action and the URL the
                // broadcast carried. CLEAR_TOP with SINGLE_TOP clears the activities above an
                // existing instance, so the intent reaches that instance instead of a new one
                // being stacked.
                val refreshIntent = Intent(customTabMainActivity, CustomTabMainActivity::class.java)
                refreshIntent.action = "CustomTabMainActivity.action_refresh"
                refreshIntent.putExtra(
                    "CustomTabMainActivity.extra_url",
                    intent!!.getStringExtra("CustomTabMainActivity.extra_url")
                )
                refreshIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                customTabMainActivity.startActivity(refreshIntent)
            }

            else -> {
                (target as BaseDao).onBroadcastReceived()
            }
        }
    } // end of onReceive()

    /**
     * This is the counterpart of the type 5 branch. It registers this receiver for connectivity
     * changes on the context held by target's FirebaseMessaging, and onReceive removes it again
     * once its sync starts.
     */
    fun registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable(
                "FirebaseMessaging", Log.DEBUG
            )
        ) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        ((target as r_2).h as FirebaseMessaging).b.registerReceiver(this, intentFilter)
    }

    // Replaces unsupported characters with '-' and trims leading/trailing spaces and dashes
    private fun sanitizeName(key: String): String {
        // Every character outside letters, digits, space, underscore and dash becomes a dash. Then
        // leading and trailing spaces and dashes are stripped. For example, "  my.event! " becomes
        // "  my-event- " and then "my-event". A key made only of such characters becomes empty.
        var name = Pattern.compile("[^0-9a-zA-Z _-]").matcher(key).replaceAll("-")
        name = Pattern.compile("^[ -]*").matcher(name).replaceAll("")
        name = Pattern.compile("[ -]*$").matcher(name).replaceAll("")
        return name
    }

    /**
     * This follows the same flip check as the type 2 branch. On reconnection it calls requeueIdle
     * on the holder's adapter while holding holder.g's lock, and does nothing when connectivity
     * drops.
     */
    private fun handleConnectivityChange(context: Context, intent: Intent?) {
        val monitor = target as ConnectivityMonitor
        val wasConnected = monitor.isConnected
        monitor.isConnected = ConnectivityMonitor.isConnected(context)

        if (wasConnected != monitor.isConnected) {
            if (Log.isLoggable(
                    "ConnectivityMonitor", Log.DEBUG
                )
            ) {
                Log.d(
                    "ConnectivityMonitor",
                    "connectivity changed, isConnected: " + monitor.isConnected
                )
            }
            val holder = monitor.holder
            if (monitor.isConnected) {
                synchronized(holder.g) {
                    val listener = holder.d as MultiRoleAdapter
                    listener.requeueIdle()
                }
            }
        }
    }

}
