/*
 * Routes broadcasts to per-screen handlers: each receiver is built with a numeric type and a
 * target object, and onReceive switches on that type to forward the intent to the target. Type 0
 * turns an incoming event broadcast into a Facebook app event, cleaning its argument keys through
 * sanitizeName. The other handled types pass download results, refresh requests or finish calls to
 * the activity held in target. CrashTracker guards the type 0 paths: once it reports the receiver
 * as tracked, logging and unregistering are skipped, and failures there are reported to it instead
 * of thrown.
 */
package rendania.delegate

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import app.device.DeviceIdProvider
import app.dispatch2.TaskRunnable2
import app.ui.Logger2
import app.web.BaseActivity
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import kr.co.rendania.zd_android_utils.Toast
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity
import com.facebook.FacebookSdk
import com.facebook.appevents.InternalAppEventsLogger
import com.rendania.rendania.ui.MainWebviewActivity
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity
import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity
import com.rendania.rendania.ui.estimate.ConstructFileViewActivity
import dispatch.Dispatcher
import fensatix.CrashTracker
import java.util.regex.Pattern

// The branches of the merged receiver whose classes build (Facebook's bolts measurement events, the app's screens, the analysis list, file viewers and
// estimate consult downloads and the Facebook custom tab); the whole
// class is in rendania/delegate/pending/AppBroadcastReceiver.kt until the rest builds.
/**
 * Shared receiver; [type] selects the behaviour and [target] holds the object it works on.
 */
class AppBroadcastReceiver : BroadcastReceiver {

    /**
     * Set once at construction and never changed; onReceive handles 0, 4 and 6 to 12, and any
     * other value passes through the when without effect.
     */
    @JvmField
    val type: Int

    /**
     * Object the chosen branch works on, cast in onReceive to the class that branch expects, so a
     * target of the wrong class makes that cast throw.
     */
    @JvmField
    var target: Any? = null

    /**
     * Type 5 with no target.
     */
    constructor() : super() {
        type = 5
    }

    /**
     * The caller must pair type with a target of the class that branch casts to, for example type
     * 6 with an AnalysisEstimateListActivity.
     */
    constructor(type: Int, target: Any?) : super() {
        this.type = type
        this.target = target
    }

    /**
     * Keeps the application context rather than the passed one, so the receiver does not hold a
     * shorter-lived activity; finalize later uses it to unregister.
     */
    constructor(context: Context) : super() {
        type = 0
        target = context.applicationContext
    }

    /**
     * Type 1 keeps the dispatcher as its target.
     */
    constructor(dispatcher: Dispatcher) : super() {
        type = 1
        target = dispatcher
    }

    /**
     * When a type 0 receiver is collected, it unregisters from the local broadcast manager of its
     * stored context unless CrashTracker reports it as tracked; a failure is reported rather than
     * thrown.
     */
    fun finalize() {
        if (type == 0) {
            if (!CrashTracker.isTracked(this)) {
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
         * Returns null when the class is tracked or reading the field throws; otherwise returns
         * the shared instance, which stays null until some code assigns it.
         */
        @JvmStatic
        fun getInstance(): AppBroadcastReceiver? {
            if (CrashTracker.isTracked(AppBroadcastReceiver::class.java)) {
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
                if (!CrashTracker.isTracked(this)) {
                    try {
                        val eventLogger = InternalAppEventsLogger(context, null)

                        // A missing intent or extra still yields a name, because string
                        // concatenation turns null into "null", giving "bf_null".
                        val event_name = "bf_" + intent?.getStringExtra("event_name")

                        val event_args = intent?.getBundleExtra("event_args")
                        val bundle = Bundle()
                        // Missing args leave the bundle empty, so the event is still logged, just
                        // without parameters.
                        val keys = event_args?.keySet()
                        if (keys != null && event_args != null) {
                            for (key in keys) {
                                // Two keys that clean to the same name collide, and whichever
                                // comes later in the key set overwrites the earlier value.
                                val event_key = sanitizeName(key)
                                // A value that is not a String makes this cast throw; the catch
                                // then reports it and no event is logged.
                                val event_value = (event_args.get(key) as String?)

                                bundle.putString(event_key, event_value)
                            }
                        }

                        // The built bundle is logged only when the SDK's automatic app-event
                        // logging is on; otherwise it is discarded.
                        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                            eventLogger.logEvent(event_name, bundle)
                        }
                    } catch (e0: Throwable) {
                        CrashTracker.reportCrash(this, e0)
                    }
                }

                return
            }

            4 -> {
                try {
                    // Exceptions in this branch and the next two are printed, not reported to
                    // CrashTracker.
                    MainWebviewActivity.handleReceivedIntent(target as MainWebviewActivity, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            6 -> {
                try {
                    AnalysisEstimateListActivity.handleDownloadIntent(
                        target as AnalysisEstimateListActivity,
                        intent
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            7 -> {
                try {
                    // The file viewer, the screen's only page, opens the file whose download completed.
                    (target as AnalysisFileViewActivity).pagers[0].bindData(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Unlike the neighbouring branches this one has no try, so a bad cast or a failing
            // bind propagates out of onReceive.
            8 -> {
                // The site-file viewer, the screen's first page, opens the file whose download completed.
                (target as ConstructFileViewActivity).pages[0].bindData(intent)
            }

            9 -> {
                val consultActivity = target as EstimateConsultActivity
                try {
                    // A null intent throws here and lands in the catch below, as do the other
                    // failures in this branch.
                    val action = intent!!.action
                    if (!TextUtils.isEmpty(action)) {
                        Logger2.w("EstimateConsultActivity", "doDownloadFileComplete/action: " + action)
                        // Defaults to -1 when the extra is absent, so such a broadcast matches no
                        // stored download id.
                        val downloadId = intent.getLongExtra("extra_download_id", -1L)
                        if ("android.intent.action.DOWNLOAD_COMPLETE" == action) {
                            // Only the download this screen started is handled; completions of
                            // other downloads are ignored.
                            if (consultActivity.downloadId == downloadId) {
                                val cursor: Cursor = consultActivity.downloadManager.query(
                                    DownloadManager.Query().setFilterById(consultActivity.downloadId)
                                )
                                // Reads the first row for that id; if there is none nothing
                                // happens, but the cursor is still closed below.
                                if (cursor.moveToFirst()) {
                                    val status = cursor.getInt(cursor.getColumnIndex("status"))
                                    // Status 8 posts TaskRunnable2 with code 25 to the UI thread,
                                    // status 16 logs the reason column and shows a toast, and any
                                    // other status does nothing.
                                    if (8 == status) {
                                        consultActivity.runOnUiThread(TaskRunnable2(25, consultActivity))
                                    } else if (16 == status) {
                                        Logger2.w(
                                            "EstimateConsultActivity",
                                            "Reason: " + cursor.getInt(cursor.getColumnIndex("reason"))
                                        )
                                        Toast.show(consultActivity.context.getString(2132017913))
                                    }
                                }
                                cursor.close()
                            }
                        } else if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED" == action) {
                            // A click on the download notification opens the stored file without
                            // checking the download id.
                            DeviceIdProvider.openFile(consultActivity.context, consultActivity.downloadFile)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            10 -> {
                val action = intent!!.action
                // Only broadcasts with action "c0" and some extras reach the activity; a null
                // intent or action throws, and there is no catch here.
                if (action!! == "c0" && intent.extras != null) {
                    (target as BaseActivity).handleBroadcast(intent)
                }
            }

            11 -> {
                (target as CustomTabActivity).finish()
            }

            12 -> {
                val customTabMainActivity = target as CustomTabMainActivity
                // Builds a refresh intent aimed at the same activity, copying only the URL extra
                // from the broadcast.
                val refreshIntent = Intent(customTabMainActivity, CustomTabMainActivity::class.java)
                refreshIntent.action = "CustomTabMainActivity.action_refresh"
                refreshIntent.putExtra(
                    "CustomTabMainActivity.extra_url",
                    intent!!.getStringExtra("CustomTabMainActivity.extra_url")
                )
                // CLEAR_TOP together with SINGLE_TOP reuses the existing instance and delivers the
                // refresh through onNewIntent instead of stacking a new copy.
                refreshIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                customTabMainActivity.startActivity(refreshIntent)
            }

        }
    } // end of onReceive()

    // Replaces unsupported characters with '-' and trims leading/trailing spaces and dashes
    private fun sanitizeName(key: String): String {
        // For "  my.key! " the dot and the bang become dashes, giving "  my-key- ", and the two
        // trims then leave "my-key"; a key made only of symbols, such as "!!!", ends up empty.
        var name = Pattern.compile("[^0-9a-zA-Z _-]").matcher(key).replaceAll("-")
        name = Pattern.compile("^[ -]*").matcher(name).replaceAll("")
        name = Pattern.compile("[ -]*$").matcher(name).replaceAll("")
        return name
    }
}
