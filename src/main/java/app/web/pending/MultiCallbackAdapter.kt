// The whole MultiCallbackAdapter as first committed, kept out of the build (build-tools/not-built.txt) until the
// classes its other interfaces name build; app/web/MultiCallbackAdapter.kt builds the part that compiles now.
package app.web

import C5.h0_2
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.fragment.app.x0_2
import api.request.SnsLoginRequest
import com.sendbird.android.params.UserMessageCreateParams
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSSnsLoginReq
import com.rendania.rendania.http.json.JSSnsUserInfo
import com.rendania.rendania.ui.MainWebViewViewModel
import com.dordavel.channel.plugin.android.action.ChatAction
import com.dordavel.channel.plugin.android.activity.chat.model.SendFilesItem
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem
import java.net.URLEncoder
import java.util.Date

/**
 * Four untyped slots whose meaning depends on which interface method is called. Each method casts
 * context, target, payload and callback to the types it needs, so an instance only works through
 * the method that matches the values it was built with. A wrong pairing fails with
 * ClassCastException at the first cast.
 */
class MultiCallbackAdapter(
    @JvmField val context: Any?,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val callback: Any?,
) : b1.d_2, Ra.o_2, A7.a_2, x4.a_2 {

    @Throws(R7.b_2::class)
    override fun a(): A7.i {
        // Sends a user message. It casts the four slots, queues a request built from the channel
        // URL, the pending message's request id, the params and the signed-in user id, then blocks
        // on the queued result with get().
        val sendbirdContext = context as e8.f_2
        val channel = target as O7.g_2
        val pendingMessage = payload as app.message.T_2
        val params = callback as UserMessageCreateParams
        val response: q7.o_2
        try {
            val requestQueue = (sendbirdContext.g as m7.s_2).e()
            // An O7.N_2 channel sets the request's open-channel flag; any other channel type sends
            // the flag as false.
            val isOpenChannel = channel is O7.N_2
            val channelUrl = channel.j()
            val requestId = pendingMessage.g
            val userId = sendbirdContext.m()
            response = requestQueue.f(
                l8.p_2(isOpenChannel, channelUrl, requestId, params, userId),
                pendingMessage.g
            ).get() as q7.o_2
        } catch (e: Exception) {
            // Any failure while building, queueing or waiting for the request is rethrown wrapped
            // in R7.b_2 with code 0, the exception this method declares.
            throw R7.b_2(0, e)
        }
        // A q7.n_2 result carries a Gson JSON tree, and its string form becomes the returned value
        // tagged MESG.
        if (response is q7.n_2) {
            val json = (response.a as com.google.gson.q).toString()
            return o8.o_2(u7.e_2.MESG, json, true)
        }
        // A q7.m_2 result carries a throwable, which is thrown as it is. A result of any other
        // type ends in B2.a_2(12).
        if (response is q7.m_2) {
            throw response.a
        }
        throw B2.a_2(12)
    }

    /**
     * Logs in through a social account. It builds the user info, then sends the login request. The
     * request's listener receives the user info, view model, activity, web view message and result
     * callback.
     */
    fun startSnsLogin(
        accountType: Int,
        accessToken: String?,
        id: String?,
        name: String?,
        imageUrl: String?,
        email: String?,
    ) {
        val activity = context as Activity
        val viewModel = target as MainWebViewViewModel
        val jsRecv = payload as JSCoreWebviewRecv
        val onLoginResult = callback as md.k_2

        // The letter put before the id in check_id: type 2 gives F, 3 gives K, 4 gives N and 5
        // gives G, so type 3 with id 123 gives K123. Any other type leaves the id bare.
        val typePrefix = when (accountType) {
            2 -> "F"
            3 -> "K"
            4 -> "N"
            5 -> "G"
            else -> ""
        }
        val snsUserInfo = JSSnsUserInfo().apply {
            sns_id = id
            check_id = typePrefix + id
            // The token is URL-encoded as UTF-8 before it is stored and sent; a null or empty
            // token becomes an empty string.
            access_token = when {
                accessToken.isNullOrEmpty() -> ""
                else -> URLEncoder.encode(accessToken, "UTF-8")
            }
            this.email = email
            account_type = accountType
            nickname = name
            thumbnail_image = imageUrl
        }

        val request = SnsLoginRequest(activity)
        val listener = LoginResponseListener(
            snsUserInfo,
            viewModel,
            activity,
            jsRecv,
            onLoginResult,
        )

        // The request carries the encoded token (the same value stored in the user info) and the
        // account type.
        request.snsLoginReq = JSSnsLoginReq(snsUserInfo.access_token ?: "", snsUserInfo.account_type)
        request.request(1, listener)
    }

    /**
     * Forwards a picked file to ChatAction.a together with the four slots, passing the callback
     * slot as a string.
     */
    override fun call(item: Any?): Any? {
        val value = callback as String?
        val fileItem = item as FileItem?
        return ChatAction.a(
            context as SendFilesItem?,
            target as Ra.c_2?,
            payload as String?,
            value,
            fileItem,
        )
    }

    /**
     * Runs when a fragment view's animation is cancelled. It stops the animation on the view and
     * ends the view's transition on the container. It then runs the animation info's completion,
     * and only after that logs at verbose level.
     */
    override fun d() {
        val controller = target as androidx.fragment.app.l_2
        val animationInfo = payload as androidx.fragment.app.g_2
        val operation = callback as x0_2
        val view = context as View
        view.clearAnimation()
        controller.a.endViewTransition(view)
        animationInfo.a()
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v(
                "FragmentManager",
                "Animation from operation $operation has been cancelled."
            )
        }
    }

    /**
     * Continues after two task results, checking the installation id task first. If either that
     * task or the auth token task did not succeed, it returns a task failed with q6.c_2. Otherwise
     * it fetches with the id, the token and the date.
     */
    override fun then(task: x4.h_2): Any {
        val date = callback as Date?
        val handler = context as r6.d_2
        val installationIdTask = target as x4.h_2
        val result: x4.p_2
        if (!installationIdTask.j()) {
            result = h0_2.r(
                q6.c_2("Firebase Installations failed to get installation ID for fetch.", installationIdTask.g())
            )
        } else {
            val authTokenTask = payload as x4.h_2
            if (!authTokenTask.j()) {
                result = h0_2.r(
                    q6.c_2("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.g())
                )
            } else {
                val installationId = installationIdTask.h() as String?
                val authToken = (authTokenTask.h() as V5.a_2).a
                result = try {
                    val fetchResponse = handler.a(installationId, authToken, date)
                    // A nonzero first field returns the fetch response directly as a finished
                    // task; only a zero value goes on to store the configs.
                    if (fetchResponse.a != 0) {
                        h0_2.s(fetchResponse)
                    } else {
                        val cacheClient = handler.f
                        val configs = fetchResponse.b
                        // Stores the fetched configs on the cache client's executor, then chains
                        // two continuations: one on the same executor with the client and configs,
                        // then one given handler.c and the fetch response.
                        val putTask = B7.d_2(17, cacheClient, configs)
                        val executor = cacheClient.a
                        h0_2.g(executor, putTask).k(executor, O7.p_2(cacheClient, configs))
                            .k(handler.c, com.dordavel.channel.plugin.android.push.a_2(23, fetchResponse))
                    }
                } catch (e: q6.d_2) {
                    // A q6.d_2 thrown by the fetch becomes a failed task instead of propagating.
                    h0_2.r(e)
                }
            }
        }
        return result
    }
}

/**
 * Uses the same four untyped slots as MultiCallbackAdapter, here only to forward a permission
 * result.
 */
class DownloadCallback(
    @JvmField val context: Any?,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val callback: Any?,
) : Ra.b_2 {

    /**
     * Passes the activity, two strings, the callback string and the granted flag to
     * DownloadActivity.g; a null result is passed on as null.
     */
    override fun call(result: Any?) {
        val value = callback as String?
        val granted = result as Boolean?
        DownloadActivity.g(
            context as DownloadActivity?,
            target as String?,
            payload as String?,
            value,
            granted,
        )
    }
}
