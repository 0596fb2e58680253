/*
 * Animates this text view between its line-limited height and the full height of its text by
 * setting layoutParams.height on each frame of a ValueAnimator. expand records the current height,
 * lifts the line limit, measures again and animates between the two heights. collapse animates
 * back to the recorded height and puts the line limit back only once the animation ends. While an
 * animation runs, isAnimating makes both calls return at once, and collapse does nothing until an
 * expand has finished.
 */
package io.channel.plugin.android.feature.chat.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import io.channel.plugin.android.view.base.ChTextView

internal class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChTextView(context, attrs, defStyleAttr) {

    var isExpanded: Boolean = false
        private set
    /**
     * Read when the property is initialised, after the superclass constructor has applied the
     * layout attributes, so it keeps the line limit from the layout for collapse to restore.
     */
    private val collapsedMaxLines: Int = maxLines
    /**
     * Height captured at the start of expand, which collapse later animates back to.
     */
    private var collapsedHeight: Int = 0
    private var isAnimating: Boolean = false
    private val expandInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val collapseInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    fun expand(
        onAnimationEnd: () -> Unit = {}
    ) {
        // A second call during an animation, or an expand when already expanded, is ignored rather
        // than queued.
        if (isAnimating || isExpanded) return
        isAnimating = true
        collapsedHeight = currentMeasuredHeight()
        // Lifting the limit before measuring lets the next measure report the full text height,
        // for example 60px for 3 lines growing to 200px for 10 lines, animated 60 to 200.
        maxLines = Int.MAX_VALUE
        val expandedHeight = currentMeasuredHeight()
        ValueAnimator.ofInt(collapsedHeight, expandedHeight).apply {
            addUpdateListener {
                onExpandUpdate(this@ExpandableTextView, it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // The flags change only at the end, so isExpanded stays false for the whole
                    // animation.
                    isExpanded = true
                    isAnimating = false
                    onAnimationEnd.invoke()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            interpolator = expandInterpolator
            duration = AnimatingDuration
            start()
        }
    }

    fun collapse(
        onAnimationEnd: () -> Unit = {}
    ) {
        if (isAnimating || !isExpanded) return
        isAnimating = true
        // Starts from the current measured height, which after expand is the full text height.
        ValueAnimator.ofInt(measuredHeight, collapsedHeight).apply {
            addUpdateListener {
                onCollapseUpdate(this@ExpandableTextView, it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Restored only after the height has shrunk, so the hidden lines stay drawn
                    // while the view closes over them.
                    maxLines = collapsedMaxLines
                    isExpanded = false
                    isAnimating = false
                    onAnimationEnd.invoke()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            interpolator = collapseInterpolator
            duration = AnimatingDuration
            start()
        }
    }

    /**
     * Measures at the current width exactly and with unbounded height, giving the height the text
     * needs under the current maxLines. The view must already have been laid out, so that
     * measuredWidth holds its real width.
     */
    private fun currentMeasuredHeight(): Int {
        measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return measuredHeight
    }

    companion object {
        private const val AnimatingDuration = 250L

        private fun onExpandUpdate(view: ExpandableTextView, animator: ValueAnimator) {
            view.apply {
                val params = layoutParams
                // The value is in pixels, and assigning layoutParams back makes the view request a
                // new layout on each frame.
                params.height = animator.animatedValue as Int
                layoutParams = params
            }
        }

        private fun onCollapseUpdate(view: ExpandableTextView, animator: ValueAnimator) {
            view.apply {
                val params = layoutParams
                params.height = animator.animatedValue as Int
                layoutParams = params
            }
        }
    }

}
