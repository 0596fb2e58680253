/*
 * Shows and hides the soft keyboard through the system input method service, one call each; hiding
 * needs only the view's window token, not its focus.
 */
package com.dordavel.channel.plugin.android.util.io

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The soft keyboard for a text field.
 */
object Keyboard {
    @JvmStatic
    fun open(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Flag 0 sets no extra conditions on the hide.
     */
    @JvmStatic
    fun close(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
