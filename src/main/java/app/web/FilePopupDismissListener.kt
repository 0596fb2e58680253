/*
 * Ends a pending web file-chooser request when the file popup is dismissed without a selection.
 * The callback receives null, and the field is cleared so a later chooser starts afresh.
 */
package app.web

import android.widget.PopupWindow
import app.popup.FilePopWin
import com.rendania.rendania.ui.MainWebViewFragment

class FilePopupDismissListener(
    @JvmField val filePopupWindow: FilePopWin,
    @JvmField val webViewFragment: MainWebViewFragment,
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        if (!filePopupWindow.isFileSelected) {
            val viewModel = webViewFragment.viewModel
            val callback = viewModel.filePathCallback
            if (callback != null) {
                callback.onReceiveValue(null)
                viewModel.filePathCallback = null
            }
        }
    }
}
