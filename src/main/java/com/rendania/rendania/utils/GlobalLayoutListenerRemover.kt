package com.rendania.rendania.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

/** Ends a keyboard effect: takes its layout listener off the view when the composable leaves. */
class GlobalLayoutListenerRemover(
    val view: View,
    val listener: ViewTreeObserver.OnGlobalLayoutListener,
    val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
