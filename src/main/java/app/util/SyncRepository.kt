package app.util

import app.web.ResultCallback

// The branches of the merged class whose classes build (kind 8, the ad-consent result dialog's confirm); the whole
// class is in app/util/pending/SyncRepository.kt until the rest builds.
// kind selects which behaviour the shared implementations below use.
class SyncRepository(@JvmField val kind: Int) : ResultCallback {

    // The original's onEvent(type, payload), called by the dialog as ResultCallback.onResult: nothing more to do.
    override fun onResult(i: Int, o: Any?) {}
}
