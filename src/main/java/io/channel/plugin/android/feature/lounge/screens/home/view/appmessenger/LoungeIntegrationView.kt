/*
 * Arranges integration buttons as a centred grid. Every button gets the same fixed width, and the
 * buttons are spread as evenly as possible over the fewest rows that fit. Setting `appMessengers`
 * rebuilds one `IntegrationAppButton` per contact. `onMeasure` then computes a rectangle for each
 * child into `positions`, and `onLayout` applies those rectangles by child index, so layout
 * depends on the positions saved by the latest measure.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.extension.ifTrue
import kotlin.math.max

internal class LoungeIntegrationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ViewGroup(context, attrs, defStyle) {
    private val buttonWidthSize: Int = ResUtils.getDimen(context, R.dimen.ch_app_messenger_button_width_size)
    private val horizontalSpace: Int = ResUtils.getDimen(context, R.dimen.ch_lounge_integration_button_horizontal_space)
    private val verticalSpace: Int = ResUtils.getDimen(context, R.dimen.ch_lounge_integration_button_vertical_space)

    /**
     * Copied into each button only when `appMessengers` is set; changing it later leaves existing
     * buttons with the old listener.
     */
    var itemClickListener: OnIntegrationClickListener? = null
    var appMessengers: List<Contact>? = null
        set(value) {
            field = value
            // Clears every old button before adding new ones, so each assignment replaces the
            // whole grid.
            removeAllViews()
            value?.let {
                it.map { IntegrationAppButton(context).apply {
                    item = it
                    listener = this@LoungeIntegrationView.itemClickListener
                } }.forEach {
                    addView(it)
                }
            }
        }

    /**
     * Holds one rectangle per child, in the same order as the children.
     */
    private var positions: List<Rect> = emptyList()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount > 0) {
            (0 until childCount).forEach { index ->
                val calculated = positions[index]
                getChildAt(index).layout(calculated.left, calculated.top, calculated.right, calculated.bottom)
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // The `max(1, …)` keeps at least one button per row when the width is narrower than a
        // button, which also keeps the division in the next line safe.
        val row = max(1, (width + horizontalSpace) / (buttonWidthSize + horizontalSpace)) // 한 줄당 최대 버튼 수
        val col = childCount / row + (childCount % row > 0).ifTrue(1, 0) // 줄 수
        // Children are measured at exactly the button width and with free height.
        val w = MeasureSpec.makeMeasureSpec(buttonWidthSize, MeasureSpec.EXACTLY)
        val h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val childHeight = (0 until childCount).map {
            getChildAt(it).measure(w, h)
            getChildAt(it).measuredHeight
        }

        // 줄마다 배치할 버튼 수
        val counts = (1..col)
            .map { childCount / col + if (childCount % col >= it) 1 else 0 }

        // Flattens to (row index, position in row) pairs in child order; for counts [4, 3] these
        // are (0,0)…(0,3), then (1,0)…(1,2).
        val cellCoordinates = counts
            .mapIndexed { index1, count ->
                (0 until count)
                    .map { index1 to it }
            }
            .flatten()

        // 줄마다 가장 높은 버튼의 높이
        val rowHeights = cellCoordinates
            .mapIndexed { index, level ->
                level.first to childHeight[index]
            }
            .groupBy { it.first }
            .mapValues { (_, values) -> values.maxOf { it.second } }
            .toList()
            .sortedBy { it.first }
            .map { it.second }

        positions = cellCoordinates
            .mapIndexed { index, level ->
                val rowIndex = level.first
                val colIndex = level.second
                val rowSize = counts[rowIndex] * buttonWidthSize
                // Centres each row independently. In the example, row 0 gets (300 − 240 − 60) / 2
                // = 0 and row 1 gets (300 − 180 − 40) / 2 = 40.
                val horizontalPadding = (width - rowSize - (counts[rowIndex] - 1) * horizontalSpace) / 2
                val left = horizontalPadding + (buttonWidthSize + horizontalSpace) * colIndex + paddingLeft
                // A row starts below the sum of all earlier rows' tallest heights plus one
                // vertical space per earlier row.
                val top = verticalSpace * rowIndex + rowHeights.take(rowIndex).sum() + paddingTop
                val right = left + buttonWidthSize
                // The bottom uses the child's own height, so shorter buttons are top-aligned
                // within a taller row.
                val bottom = top + childHeight[index]
                Rect(left, top, right, bottom)
            }
        // The height is the row heights plus the gaps between rows (none for a single row) plus
        // vertical padding; the width is the full size given by the spec.
        setMeasuredDimension(width + paddingLeft + paddingRight, rowHeights.sum() + (col - 1) * verticalSpace + paddingTop + paddingBottom)
    }
}
