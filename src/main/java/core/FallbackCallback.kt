package core

import android.util.Log

/** A failed or cancelled Naver login (the SDK's code and message): logged, nothing signed in. */
object FallbackCallback : (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
        Log.e("m", "naver login failed: $code $message")
    }
}
