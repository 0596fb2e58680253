package callback

import android.util.Log

/** Answers of the SNS SDKs' calls, chosen by kind; kind 1 is the Kakao logout's: its error, or null once signed out. */
class ResponseHandler(val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            Log.e("m", "kakao logout failed " + error)
        } else {
            Log.i("m", "kakao logout")
        }
    }
}
