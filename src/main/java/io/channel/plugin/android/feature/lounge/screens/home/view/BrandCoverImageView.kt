/*
 * Shows a brand cover image cropped to fill its view, under a vertical gradient overlay tinted
 * from the given cover color.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.databinding.ChViewBrandCoverImageBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.model.color.ColorSpec

class BrandCoverImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewBrandCoverImageBinding>(context, attrs, defStyleAttr) {

    override fun initBinding(): ChViewBrandCoverImageBinding {
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // view.
        return ChViewBrandCoverImageBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    fun setBrandCover(
        coverImageUrl: String,
        coverColorSpec: ColorSpec.Argb
    ) {
        GlideManager.with(context)
            .load(coverImageUrl)
            .centerCrop()
            .into(binding.chImageBrandCoverImage)

        // Five color stops run from top to bottom: alpha 0.0, alpha 0.6, the color as given, alpha
        // 0.8, then alpha 0.0 again. The tint peaks in the middle and fades out at both edges.
        binding.chBackgroundBrandCoverGradient.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                coverColorSpec.withAlpha(0.0).colorInt,

                coverColorSpec.withAlpha(0.6).colorInt,
                coverColorSpec.colorInt,
                coverColorSpec.withAlpha(0.8).colorInt,
                coverColorSpec.withAlpha(0.0).colorInt
            )
        )
    }
}
