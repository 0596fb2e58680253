/*
 * A frame layout that switches its children by LoadState. It holds a progress view from
 * setProgressView, an error text that runs the retry action on tap, and any other children, which
 * count as content. setState shows only the children that match the state and hands idle data to
 * the caller.
 */
package io.channel.plugin.android.view.loadingbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

/**
 * Shows its content when loaded, a progress view while loading, and an error with a retry.
 */
internal class LoadingBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private var progressView: View? = null
    /**
     * It is added in init, so children inflated from XML come after it; its text is the translated
     * retry key.
     */
    private val errorView = TextView(context).apply {
        text = "ch.loading_error.retry".translate(context)
        visibility = View.GONE
    }

    init {
        addView(errorView)
    }

    fun setOnErrorRefreshClickListener(action: () -> Unit) {
        errorView.setOnClickListener { action() }
    }

    fun setProgressView(view: View) {
        // Replaces any earlier progress view; the new one starts hidden until a loading state.
        progressView?.let { removeView(it) }
        progressView = view
        view.visibility = View.GONE
        addView(view)
    }

    fun <T> setState(state: LoadState<T>, onIdle: (T) -> Unit) {
        // Content is worked out on every call as each child except the error and progress views.
        val content = (0 until childCount).map { getChildAt(it) }.filter { it !== errorView && it !== progressView }
        progressView?.visibility = if (state is LoadingState) View.VISIBLE else View.GONE
        errorView.visibility = if (state is ErrorState) View.VISIBLE else View.GONE
        content.forEach { it.visibility = if (state is IdleState) View.VISIBLE else View.GONE }
        // An idle state with null data still shows the content but skips onIdle.
        if (state is IdleState) state.data?.let(onIdle)
    }
}
