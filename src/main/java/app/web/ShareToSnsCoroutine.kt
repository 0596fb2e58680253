/*
 * Shares a page from the web view to the app chosen by the request's sns_type code: f, l, k, t, b
 * or ks. Each branch checks whether the target app is present and shares to it; otherwise it
 * offers the app's store page. After the share attempt, a positive pid is reported to the server,
 * and a missing or non-positive one is broadcast locally. The page always gets result "true", even
 * when sharing failed or the code matched no branch.
 */
package app.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import api.request.ShareRequest
import app.core.LogoutTask
import app.login.KakaoCallback
import app.share.AutoResender
import com.rendania.rendania.R
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSCoreWebviewSend
import com.rendania.rendania.http.json.JSDeviceInfo
import com.rendania.rendania.ui.MainWebViewViewModel
import com.rendania.rendania.utils.FileExportHelper
import java.net.URLEncoder

class ShareToSnsCoroutine(
    private val context: Context,
    private val recv: JSCoreWebviewRecv,
    private val deviceInfo: JSDeviceInfo,
    private val viewModel: MainWebViewViewModel,
    private val resultCallback: (String) -> Unit
) {
    fun run() {
        val pid = recv.pid
        // A missing pid becomes 0, which later picks the broadcast path instead of the server
        // request.
        val share_id = if (pid == null) 0 else pid.toInt()
        // A missing sns_type becomes "", which matches no branch, so nothing is shared, but the
        // reply is still sent.
        val snsType = if (recv.sns_type != null) recv.sns_type else ""
        val subject = recv.subject
        val url = recv.share_url
        val image = recv.thumbnail_url
        // Layout is title, content, a blank line, the subject and a trailing newline; a null
        // subject is inserted as "null". The f, t, b and ks branches use this text, while l and k
        // build their own.
        val description = context.getString(R.string.share_title) + "\n" + context.getString(R.string.share_content) + "\n\n" + subject + "\n"
        when (snsType) {
            "f" -> {
                // The f branch passes "facebook" to shareTo, while the t, b and ks branches pass
                // package names.
                val resender = AutoResender(context, description, url)
                if (resender.isInstalled("com.facebook.katana")) {
                    resender.shareTo("facebook")
                } else {
                    FileExportHelper.createInstallDialog(context, R.string.facebook_not_installed, "market://details?id=com.facebook.katana").show()
                }
            }
            "l" -> run lineShare@{
                val lineMessage = context.getString(R.string.share_title) + "[" + subject + "]"
                var hasLine = false
                try {
                    // A launch intent counts as "installed"; an exception leaves hasLine false, so
                    // the install dialog is shown.
                    hasLine = context.packageManager.getLaunchIntentForPackage("jp.naver.line.android") != null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (hasLine) {
                    var packageList: List<ResolveInfo>? = null
                    try {
                        // Lists every activity that accepts ACTION_SEND with text/plain. If the
                        // query throws, packageList stays null, the !! below throws, the catch at
                        // the loop's end handles it, and the store fallback runs.
                        packageList = context.getPackageManager().queryIntentActivities(Intent(Intent.ACTION_SEND).setType("text/plain"), 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        for (resInfo in packageList!!) {
                            val packageName = resInfo.activityInfo.applicationInfo.packageName
                            // Any package whose name contains ".line" is taken as the LINE target,
                            // and only the first match is used.
                            if (!packageName.contains(".line")) continue
                            try {
                                // Message and url are joined by a newline and URL-encoded as
                                // UTF-8, so a space becomes "+" in the line.me path.
                                val lineUrl = "http://line.me/R/msg/text/" + URLEncoder.encode(lineMessage + "\n" + url, "UTF-8")
                                val sendIntent = Intent()
                                sendIntent.setAction(Intent.ACTION_VIEW)
                                sendIntent.setData(Uri.parse(lineUrl))
                                context.startActivity(sendIntent)
                            } catch (e: Exception) {
                                // a failed LINE launch is ignored without falling back to the store
                            }
                            // Returns after the first match whether or not the launch succeeded,
                            // which skips the store fallback.
                            return@lineShare
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // no LINE share target found: open the store page instead
                    try {
                        // Reached when LINE can be launched but no ".line" package answered the
                        // send query, or the query failed.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setData(Uri.parse("market://details?id=jp.naver.line.android"))
                        // NEW_TASK lets startActivity work from a Context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    FileExportHelper.createInstallDialog(context, R.string.line_not_installed, "market://details?id=jp.naver.line.android").show()
                }
            }
            "k" -> {
                // This branch needs an Activity context; any other Context throws here, outside
                // the try below.
                val activity = context as Activity
                val logoutTask = LogoutTask(activity, null)
                context.getString(R.string.share_title)
                try {
                    val preference = HashMap<String, String?>()
                    // The escaped "${...}" keys are literal template names, not Kotlin string
                    // templates.
                    preference.put("\${title}", activity.getString(R.string.feed_share_msg))
                    preference.put("\${description}", subject)
                    preference.put("\${link}", activity.getString(R.string.hybrid_protocol))
                    // The image key is added only for a non-empty thumbnail url.
                    if (!TextUtils.isEmpty(image)) preference.put("\${image_url}", image)
                    preference.put("\${url}", url!!.replace("www.", "").replace(activity.getString(R.string.hybrid_protocol_http), "").replace(activity.getString(R.string.hybrid_protocol_https), ""))

                    val linkClientLazy = V6.e_2.c
                    val linkIntentClient = (linkClientLazy.value as V6.e_2).b
                    val uri = Uri.Builder().scheme("kakaolink").authority("send").build()
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // KakaoTalk can take the link directly; otherwise the web sharer is opened
                    if (linkIntentClient.c.a(activity, intent) != null) {
                        val linkClient = linkClientLazy.value as V6.e_2
                        val callback = KakaoCallback(logoutTask, 0)
                        // The template map goes with the fixed id 10669 into the link client's
                        // request, and the result is handed to a KakaoCallback wrapping the
                        // LogoutTask made above.
                        linkClient.a.a(10669L, preference).O(V6.d_2(linkClient, callback, activity, null))
                    } else {
                        // The fallback builds a sharer URL from the same template map.
                        val sharerUrl = (V6.f_2.c.value as V6.f_2).a(preference)
                        try {
                            U6.e_2.d(sharerUrl, activity)
                        } catch (e: UnsupportedOperationException) {
                            // no browser could open the sharer page
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "t" -> {
                // The t branch follows the same install-check pattern as the f branch.
                val resender = AutoResender(context, description, url)
                if (resender.isInstalled("com.twitter.android")) {
                    resender.shareTo("com.twitter.android")
                } else {
                    FileExportHelper.createInstallDialog(context, R.string.twitter_not_installed, "market://details?id=com.twitter.android").show()
                }
            }
            "b" -> {
                // The b branch follows the same install-check pattern.
                val resender = AutoResender(context, description, url)
                if (resender.isInstalled("com.nhn.android.band")) {
                    resender.shareTo("com.nhn.android.band")
                } else {
                    FileExportHelper.createInstallDialog(context, R.string.band_not_installed, "market://details?id=com.nhn.android.band").show()
                }
            }
            "ks" -> {
                // The ks branch follows the same install-check pattern.
                val resender = AutoResender(context, description, url)
                if (resender.isInstalled("com.kakao.story")) {
                    resender.shareTo("com.kakao.story")
                } else {
                    FileExportHelper.createInstallDialog(context, R.string.story_not_installed, "market://details?id=com.kakao.story").show()
                }
            }
        }
        if (share_id > 0) {
            // The server report is sent only for a positive pid, and its result goes to a
            // ShareResponseListener that holds the same share_id.
            val shareRequest = ShareRequest(context)
            shareRequest.parentId = 0
            shareRequest.childId = 0
            val listener = ShareResponseListener(context, share_id)
            shareRequest.parentId = 0
            shareRequest.childId = share_id
            // The ids in effect are the last ones set before this call: parentId 0 and childId
            // share_id.
            shareRequest.request(1, listener)
        } else {
            // Here share_id is 0 or negative, and it goes out with share_type 0 in a broadcast
            // with action "c0".
            context.sendBroadcast(Intent("c0").apply { putExtra("share_id", share_id); putExtra("share_type", 0) })
        }
        val callback = recv.callback
        val send = JSCoreWebviewSend()
        send.result = "true"
        send.device_info = deviceInfo
        // The reply is sent right after the share attempt is started, without waiting for the
        // server request.
        MainWebViewViewModel.sendResult(viewModel, callback, send, resultCallback)
    }
}
