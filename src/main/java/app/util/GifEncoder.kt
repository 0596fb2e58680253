package app.util

import app.sync.LoadCallback
import com.google.android.gms.internal.measurement.LogUtil

// The part of the merged class whose interfaces build; the whole class is in
// app/util/pending/GifEncoder.kt until the rest builds.
@Suppress("UNCHECKED_CAST")
open class GifEncoder(val kind: Int) :
    LoadCallback {
    override fun onLoaded(str: String?) {}

    override fun onError(message: String) {}

    override fun onSuccess() {
        LogUtil.debug("NidOAuthLogin", "requestRefreshAccessToken | onSuccess()")
    }
}
