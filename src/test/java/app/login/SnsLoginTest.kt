/*
 * Drives the app's SNS login request against a local AppBackend with a provider token and account
 * type 3, then a hybrid authentication request. Both server addresses are stored through
 * RendaNiaDBAPIHelper first, so the requests go to the backend. A token with no account behind it
 * gets 401.
 */
package app.login

import api.request.HybridAuthRequest
import api.request.SnsLoginRequest
import backend.AppBackend
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSSnsLoginReq
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kr.co.rendania.zdhttp.http.HttpResponse
import kr.co.rendania.zdhttp.http.INTERFACE
import kr.co.rendania.zdhttp.http.TYPEDEF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SNS login: the provider's token to the SNS-login server the setting names, then the hybrid authentication. */
@RunWith(RobolectricTestRunner::class)
class SnsLoginTest {

    /**
     * Turns a callback request into a blocking call: the listener puts the response into a
     * one-slot queue, and poll waits up to 10 s. If nothing arrives, poll returns null and the !!
     * fails the test. A null response throws inside the listener, which leaves the queue empty
     * until the timeout.
     */
    private fun send(request: api.ApiRequest): HttpResponse {
        val answers = ArrayBlockingQueue<HttpResponse>(1)
        request.request(1, object : INTERFACE.HttpListener {
            override fun onProgress(requestId: Int, current: Int, total: Int) {}
            override fun onResponse(requestId: Int, error: TYPEDEF.E_HTTP_ERROR?, response: HttpResponse?) {
                answers.add(response!!)
            }
        })
        return answers.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun tokenSignsTheAccountInThenHybridAuthenticationAnswersIt() {
        val backend = AppBackend()
        val app = RuntimeEnvironment.getApplication()
        try {
            RendaNiaDBAPIHelper.set("admin_url", backend.url())
            RendaNiaDBAPIHelper.set("sns_login_url", backend.url())
            backend.snsAccounts["kakao-token"] = mutableMapOf<String, Any>("id" to "123", "name" to "Lee", "nickname" to "lee",
                "email" to "lee@example.com")

            val login = SnsLoginRequest(app)
            login.snsLoginReq = JSSnsLoginReq("kakao-token", 3)
            val loggedIn = send(login)
            assertTrue(loggedIn.HTTP_OK())
            assertTrue(loggedIn.contents.contains("\"member_no\":1"))
            // The recorded body carries the token and account type 3 from JSSnsLoginReq as form
            // fields; index 0 is the first request to that path.
            assertEquals("accessToken=kakao-token&accountType=3", backend.calls("/api/member/api/v1/snsLogin")[0].body)

            // HybridAuthRequest is built with only the application context, yet its answer carries
            // the email of the account just signed in.
            val hybrid = send(HybridAuthRequest(app))
            assertTrue(hybrid.contents.contains("\"email\":\"lee@example.com\""))

            val unknown = SnsLoginRequest(app)
            unknown.snsLoginReq = JSSnsLoginReq("revoked", 3)
            assertEquals(401, send(unknown).code)
        } finally {
            backend.stop()
        }
    }
}
