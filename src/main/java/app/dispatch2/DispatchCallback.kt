package app.dispatch2

import com.rendania.rendania.ui.MainWebViewFragment
import com.rendania.rendania.ui.MainWebViewViewModel

/**
 * One class serves many callback interfaces; kind picks the branch in multi-branch methods and
 * target must match the type that branch casts to.
 */
// The part of the merged class that builds (the holder of kind and target, the file chooser's clear); the whole
// class is in app/dispatch2/pending/DispatchCallback.kt until the classes its interfaces name build.
class DispatchCallback(val kind: Int, val target: Any) {
    fun clearFileChooserCallback() {
        val fragment = target as MainWebViewFragment
        val model: MainWebViewViewModel = fragment.viewModel
        val valueCallback = model.filePathCallback
        // The pending callback is answered with null, which reports no chosen file, and then
        // cleared so it is not answered twice.
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null)
            model.filePathCallback = null
        }
    }
}
