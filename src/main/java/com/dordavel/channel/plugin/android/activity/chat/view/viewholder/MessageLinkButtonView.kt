/*
 * A rounded link button whose border can run a highlight sweep: a radial gradient spot travels
 * around the button's edge, then fades into a plain light border. setMessageButtonColor stores the
 * color that both the sweep and the fade need, and without it neither starts. onSizeChanged turns
 * the content's height-to-width ratio into the sweep animator's range, and each update maps the
 * current value to a point on the perimeter. When the sweep ends, a second, short animator blends
 * the border to the light border color and restores a 1dp transparent stroke.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator

import com.dordavel.channel.plugin.android.R as AppResources
import com.dordavel.channel.plugin.android.databinding.ChLayoutMessageLinkButtonViewBinding
import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor
import com.dordavel.channel.plugin.android.util.Utils

import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChFrameLayout

class MessageLinkButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ChFrameLayout(context, attrs, defStyleAttr) {

    private val binding = ChLayoutMessageLinkButtonViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var buttonColor: ColorSpec.Semantic? = null
    /**
     * Content height divided by width. It stays 0.5 until onSizeChanged measures the content, and
     * it sets how long the vertical legs of the sweep path are.
     */
    private var aspectRatio = 0.5f
    /**
     * Its value is a distance along the perimeter: 1 for each horizontal edge and aspectRatio for
     * each vertical edge.
     */
    private val animator = ValueAnimator()
    /**
     * Layer 0 of the content background. It becomes a radial gradient during the sweep and a solid
     * color again after the fade.
     */
    private val buttonBackgroundBorder: GradientDrawable
    /**
     * Layer 1 of the content background. Its transparent stroke is 2dp wide during the sweep and
     * 1dp wide after the fade.
     */
    private val buttonBackgroundContent: GradientDrawable

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                val view = view ?: return
                val width = view.width
                val height = view.height
                // A 12dp corner radius. Because clipToOutline is true, drawing is clipped to this
                // rounded shape.
                val cornerRadius = Utils.dpToPx(context, 12f)
                outline?.setRoundRect(0, 0, width, height, cornerRadius)
            }
        }
        clipToOutline = true

        animator.apply {
            // This 0..1 range covers only the top edge. onSizeChanged replaces it with the full
            // perimeter length.
            setFloatValues(0f, 1f)
            duration = 1400
            // One repeat plays the sweep twice, about 2800 ms in all, before onAnimationEnd starts
            // the fade.
            repeatCount = 1
            interpolator = LinearInterpolator()
            addUpdateListener { onBorderAnimationValueChanged(it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }

                override fun onAnimationEnd(animation: Animator) {
                    onBorderAnimationEnd()
                }

                override fun onAnimationCancel(animation: Animator) { }

                override fun onAnimationRepeat(animation: Animator) { }
            })
        }

        val drawable = binding.chLayoutMessageLinkButtonContent.background
        // These casts throw unless the layout's background is a LayerDrawable whose first two
        // layers are GradientDrawables.
        val layerDrawable = drawable as LayerDrawable

        buttonBackgroundBorder = layerDrawable.getDrawable(0) as GradientDrawable
        buttonBackgroundContent = layerDrawable.getDrawable(1) as GradientDrawable
    }

    private fun onBorderAnimationEnd() {
        val buttonColor = buttonColor ?: return
        // The fade starts from the 40% alpha color, the same color as the gradient's outer edge,
        // so the sweep ends without a jump.
        val targetColor =
            buttonColor.copy(alphaRatio = 0.4).let { getThemedColor(this, it) }
        val fromColor = targetColor
        val toColor = getThemedColor(this, ColorSpec.Semantic(
                AppResources.color.ch_bdr_black_light
            )
        )
        ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            setDuration(200L)
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Setting a color state list replaces the gradient colors with one solid color on
                // each frame.
                buttonBackgroundBorder.setColor(ColorStateList.valueOf(it.animatedValue as Int))
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }
                // The final look matches setMessageButtonColor with showBorderColor false: a light
                // solid border and a 1dp transparent stroke.
                override fun onAnimationEnd(animation: Animator) {
                    val strokeSize = Utils.dpToPx(1f).toInt()
                    buttonBackgroundContent.setStroke(strokeSize, getThemedColor(this@MessageLinkButtonView, ColorSpec.Semantic(
                            AppResources.color.ch_bg_transparent
                        )
                    ))
                    buttonBackgroundBorder.setColor(getThemedColor(this@MessageLinkButtonView, ColorSpec.Semantic(
                            AppResources.color.ch_bdr_black_light
                        )
                    ))
                }
                override fun onAnimationCancel(animation: Animator) { }
                override fun onAnimationRepeat(animation: Animator) { }
            })
            start()
        }
    }

    // Moves the radial gradient center along the button's edges as the animation progresses.
    private fun onBorderAnimationValueChanged(animation: ValueAnimator) {
        // Skips frames until the content is measured, since aspectRatio and the range are not yet
        // based on real sizes.
        if (binding.chLayoutMessageLinkButtonContent.measuredWidth == 0) return

        val value = animation.animatedValue as Float
        // These are the cumulative perimeter distances, clockwise from the top-left corner. The
        // top edge ends at 1, the right edge at 1 + aspectRatio, and the bottom edge at 2 +
        // aspectRatio. The left edge runs to the range end, 2 + 2 * aspectRatio.
        val periodBoundaryIndex1 = 1
        val periodBoundaryIndex2 = 1 + aspectRatio
        val periodBoundaryIndex3 = 2 + aspectRatio
        var radialGradientTranslationX = 0f
        var radialGradientTranslationY = 1f
        // For example, with aspectRatio 0.5, a value of 1.25 lands on the right edge at y = 0.25 /
        // 0.5 = 0.5, and a value of 2.0 lands on the bottom edge at x = 2.5 - 2.0 = 0.5.
        when {
            value < periodBoundaryIndex1 -> {
                radialGradientTranslationX = value
                radialGradientTranslationY = 0f
            }
            value < periodBoundaryIndex2 -> {
                radialGradientTranslationX = 1f
                radialGradientTranslationY = (value - periodBoundaryIndex1) / aspectRatio
            }
            value < periodBoundaryIndex3 -> {
                radialGradientTranslationX = periodBoundaryIndex3 - value
                radialGradientTranslationY = 1f
            }
            else -> {
                radialGradientTranslationX = 0f
                radialGradientTranslationY = 1 - ((value - periodBoundaryIndex3) / aspectRatio)
            }
        }
        // The center is given in fractions of the drawable's width and height, so the same path
        // fits any button size.
        buttonBackgroundBorder.setGradientCenter(
            radialGradientTranslationX,
            radialGradientTranslationY
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This uses the content child's measured size rather than w and h. For content measuring
        // 300 by 150, aspectRatio is 0.5 and the range becomes 0..3.
        aspectRatio = binding.chLayoutMessageLinkButtonContent.measuredHeight.toFloat() /
                binding.chLayoutMessageLinkButtonContent.measuredWidth
        animator.setFloatValues(0f, 2 * aspectRatio + 2)
    }

    fun setMessageButtonColor(linkButtonColor: LinkButtonColor, showBorderColor: Boolean) {
        // The text color spec is also stored as the highlight color that the sweep and the fade
        // read later.
        buttonColor = linkButtonColor.textColorSpec
        binding.chTextMessageLinkButton.setTextColor(linkButtonColor.textColorSpec)
        if (showBorderColor) {
            buttonBackgroundBorder.setColor(getThemedColor(this, linkButtonColor.textColorSpec))
        } else {
            buttonBackgroundBorder.setColor(getThemedColor(this, ColorSpec.Semantic(
                AppResources.color.ch_bdr_black_light
            )))
        }
    }

    fun setText(text: String) {
        binding.chTextMessageLinkButton.text = text
    }

    fun startLinkButtonBorderAnimation() {
        // Does nothing until setMessageButtonColor has set a color, or while a sweep is already
        // running.
        val color = buttonColor ?: return
        if (animator.isRunning != false) return
        // Widens the transparent stroke to 2dp for the sweep. The fade's end sets it back to 1dp.
        buttonBackgroundContent.setStroke(Utils.dpToPx(2f).toInt(), getThemedColor(this, ColorSpec.Semantic(AppResources.color.ch_bg_transparent)
        ))
        buttonBackgroundBorder.gradientType = GradientDrawable.RADIAL_GRADIENT
        buttonBackgroundBorder.setGradientCenter(0f, 0f)
        // A 30dp spot that is 80% alpha at its center and 40% alpha at its rim.
        buttonBackgroundBorder.gradientRadius = Utils.dpToPx(30f)
        buttonBackgroundBorder.colors = intArrayOf(
            getThemedColor(this, color.copy(alphaRatio = 0.8)),
            getThemedColor(this, color.copy(alphaRatio = 0.4))
        )
        animator.apply { start() }
    }
}
