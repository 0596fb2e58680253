/*
 * Shows a list of views as a stack of cards that moves between a collapsed pile and an expanded
 * vertical list. setViews wraps each view in a card inside a frame, makes one layout record per
 * view and reapplies the current progress. expand and collapse move a progress value between 0 and
 * 1, either at once or through a ValueAnimator, and each change updates card elevation and
 * requests layout. onMeasure works out every child's rectangle from that progress and stores it in
 * layoutInfoItems, which onLayout then reads, so layout depends on a prior measure pass.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.stack

import com.dordavel.channel.plugin.android.R
import io.channel.plugin.android.extension.children
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChCardView
import io.channel.plugin.android.view.base.ChFrameLayout
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

internal class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Fallback for children without a matching record; such a child is laid out at zero size at
     * the origin.
     */
    private val defaultLayoutInfo = CardStackViewLayoutInfo(0, 0, 0, 0)

    /**
     * One record per card, indexed like the children; onMeasure writes them and onLayout reads
     * them.
     */
    private var layoutInfoItems: Array<CardStackViewLayoutInfo> = arrayOf()

    private val cardElevation: Int
    private val cardRadius: Int
    private val collapsedHorizontalMargin: Int
    private val collapsedTopMargin: Int
    private val expandedMargin: Int
    private val animationDuration: Long

    /**
     * 0 is fully collapsed and 1 fully expanded; the animator supplies the values in between.
     */
    private var expandProgress: Float = 0f
    private var animator: ValueAnimator? = null

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CardStackView,
            0,
            0
        )
        try {
            cardElevation = typedArray.getDimensionPixelSize(R.styleable.CardStackView_ch_csv_cardElevation, 0)
            cardRadius = typedArray.getDimensionPixelSize(R.styleable.CardStackView_ch_csv_cardRadius, 0)
            collapsedHorizontalMargin = typedArray.getDimensionPixelSize(R.styleable.CardStackView_ch_csv_collapsedHorizontalMargin, 0)
            collapsedTopMargin = typedArray.getDimensionPixelSize(R.styleable.CardStackView_ch_csv_collapsedTopMargin, 0)
            expandedMargin = typedArray.getDimensionPixelSize(R.styleable.CardStackView_ch_csv_expandedMargin, 0)
            // Falls back to 250 ms when the attribute is not set.
            animationDuration = typedArray.getInt(R.styleable.CardStackView_ch_csv_animationDuration, 250).toLong()
        } finally {
            typedArray.recycle()
        }

        // Without this flag the framework ignores getChildDrawingOrder.
        isChildrenDrawingOrderEnabled = true
    }

    /**
     * Changes as soon as expand or collapse is called, before any animation has finished.
     */
    var expanded: Boolean = false
        private set

    /**
     * Runs from the given start value, not from expandProgress, and each frame feeds
     * updateProgress.
     */
    private fun animate(fromProgress: Float, toProgress: Float) {
        animator = ValueAnimator
            .ofFloat(fromProgress, toProgress)
            .setDuration(animationDuration)
            .apply {
                addUpdateListener {
                    updateProgress(it.animatedValue as Float)
                }
                start()
            }
    }

    /**
     * The content is bottom-aligned in a rounded transparent card, and the card sits inside a
     * frame; the frame becomes the direct child, which is why updateProgress reads getChildAt(0)
     * to find the card.
     */
    private fun createCardView(contentView: View): View {
        val cardView = ChCardView(context).apply {
            clipChildren = false
            clipToPadding = false
            radius = cardRadius.toFloat()
            setCardBackgroundColor(ColorSpec.TRANSPARENT)
        }
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        )
        lp.gravity = Gravity.BOTTOM
        cardView.addView(contentView, -1, lp)
        return ChFrameLayout(context).apply {
            clipChildren = false
            clipToPadding = false
            addView(cardView)
        }
    }

    private fun updateProgress(progress: Float) {
        expandProgress = progress
        // A lone card gets no elevation. With two or more cards, cardElevation 8 and progress
        // 0.25, each card gets 6.
        val isMoreThanOne = ifTrue(childCount > 1, 1f, 0f)
        children.forEach {
            ((it as? ViewGroup)?.getChildAt(0) as? ChCardView)
                ?.setCardElevation((1 - progress) * cardElevation * isMoreThanOne)
        }
        // Leads to onMeasure, which recomputes every rectangle from the new progress.
        requestLayout()
    }

    fun collapse(animate: Boolean) {
        // Animated calls in the current state are ignored; a call without animation always snaps,
        // which also resyncs state.
        if (!expanded && animate) {
            return
        }
        expanded = false
        // Stops a running animation so two animators do not both write the progress.
        animator?.cancel()
        if (animate) {
            animate(1f, 0f)
        } else {
            updateProgress(0f)
        }
    }

    fun expand(animate: Boolean) {
        if (expanded && animate) {
            return
        }
        expanded = true
        animator?.cancel()
        if (animate) {
            animate(0f, 1f)
        } else {
            updateProgress(1f)
        }
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        // Draws in reverse, so child 0 is drawn last and ends up on top.
        return childCount - drawingPosition - 1
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        children.forEachIndexed { index, view ->
            val info = layoutInfoItems.getOrElse(index) { defaultLayoutInfo }
            view.layout(
                info.left,
                info.top,
                info.left + info.width,
                info.top + info.height
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // An empty stack has zero height.
        if (childCount == 0) {
            setMeasuredDimension(width, 0)
            return
        }

        // top card
        val mainView = getChildAt(0)
        val mainHeight = measureInMatchParent(mainView, width)

        // update top card layout info
        layoutInfoItems.getOrNull(0)?.update(0, 0, width, mainHeight)

        // other cards
        children
            .mapIndexed { index, view -> index to view }
            .drop(1)
            .forEach { (index, view) ->
                val newWidth = (width - (1f - expandProgress) * (collapsedHorizontalMargin * 2 * index)).toInt()
                // Measured at full width first to find the card's natural height.
                val measuredHeight = measureInMatchParent(view, width)
                // taller cards grow from the top card's height while expanding
                val newHeight = if (mainHeight < measuredHeight) {
                    ((measuredHeight - mainHeight) * expandProgress + mainHeight).toInt()
                } else {
                    // Cards no taller than the top card keep their natural height at every
                    // progress.
                    measuredHeight
                }
                // With width 300, margin 10 and index 2, at progress 0 the card is 260 wide at
                // left 20, centred under the top card; at progress 1 it is 300 wide at left 0.
                val newLeft = (collapsedHorizontalMargin * index * (1f - expandProgress)).toInt()

                // At progress 0 the card's bottom lands collapsedTopMargin*index below the top
                // card's bottom. With mainHeight 100, card height 80, margin 8 and index 1, top is
                // 28 and bottom 108.
                val newTopCutHeight = (1f - expandProgress) * (collapsedTopMargin * index + mainHeight - newHeight)
                // total height of the cards stacked above this one
                val previousHeightSum = layoutInfoItems.take(index).sumOf { it.height }
                // Records for earlier indices were already updated in this pass, so at progress 1
                // the card sits below all earlier cards plus expandedMargin*index.
                val newTop = ((expandedMargin * index + previousHeightSum) * expandProgress + newTopCutHeight).toInt()

                // Measures again at the final size so the measured size matches the rectangle used
                // in onLayout.
                measureInMatchParent(view, newWidth, newHeight)
                layoutInfoItems.getOrNull(index)?.update(newTop, newLeft, newWidth, newHeight)
            }

        // The stack's height is the lowest bottom edge among all records.
        val height: Int? = if (layoutInfoItems.isEmpty()) {
            null
        } else {
            var maxBottom = layoutInfoItems[0].top + layoutInfoItems[0].height
            for (i in 1 until layoutInfoItems.size) {
                val bottom = layoutInfoItems[i].top + layoutInfoItems[i].height
                if (maxBottom < bottom) {
                    maxBottom = bottom
                }
            }
            maxBottom
        }

        // Width is the spec's size whatever its mode.
        setMeasuredDimension(width, height ?: 0)
    }

    fun setViews(views: List<View>) {
        removeAllViews()
        // Fresh zeroed records, one per view, replace the old ones.
        layoutInfoItems = Array(views.size) { CardStackViewLayoutInfo(0, 0, 0, 0) }
        // Views are added in list order, so the first becomes the top card; the current progress
        // is then reapplied to set elevations and request layout.
        views
            .map { createCardView(it) }
            .forEach { addView(it) }

        // 현재 상태 유지
        updateProgress(expandProgress)
    }

}
