/*
 * Renders a vertical stack of app widget rows, one per installation, with a divider drawable
 * between them. setAppWidgetInstallations rebuilds every row from scratch. Each row loads its icon
 * with a fallback and colors the icon card from the installation's color variant through the
 * nested Color enum. It also shows a localized title and an optional description, and reports
 * clicks through onAppWidgetClick.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import app.form.AppWidgetTextHelper
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChViewAppWidgetBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.rest.AppWidgetInstallation
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChLinearLayout
import java.util.Locale

class AppWidgetsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ChLinearLayout(context, attrs) {

    /**
     * This is read when a click happens, so it may be assigned before or after the rows are built,
     * and clicks do nothing while it is null.
     */
    var onAppWidgetClick: ((channelId: String, appWidgetId: String) -> Unit)? = null

    init {
        this.orientation = VERTICAL
        // Dividers are drawn only between children, not before the first row or after the last.
        this.showDividers = SHOW_DIVIDER_MIDDLE
        this.dividerDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ch_divider_14dp, null)
    }

    fun setAppWidgetInstallations(installations: List<AppWidgetInstallation>) {
        // Existing rows are dropped first, so repeated calls replace the list instead of appending
        // to it.
        this.removeAllViews()

        installations.forEach {
            val view = ChViewAppWidgetBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )

            // Missing or unrecognised variants fall back to Default.
            val color = Color.fromString(it.colorVariant)

            // If the icon URL fails to load, the built-in widget icon is shown instead.
            GlideManager.with(context)
                .load(it.iconUrl)
                .error(R.drawable.ch_icon_widget)
                .into(view.chIconAppWidget)

            view.chLayoutAppWidgetIcon.setCardBackgroundColor(
                ColorSpec.Semantic(color.backgroundColorId)
            )
            view.chIconAppWidget.setTint(
                ColorSpec.Semantic(color.iconColorId)
            )

            view.chTextAppWidgetTitle.text = AppWidgetTextHelper.getLocalizedName(it)

            // The description view is hidden when there is no localized description and shown
            // otherwise.
            AppWidgetTextHelper.getLocalizedDescription(it)?.let { description ->
                view.chTextAppWidgetDescription.visibility = View.VISIBLE
                view.chTextAppWidgetDescription.text = description
            } ?: run {
                view.chTextAppWidgetDescription.visibility = View.GONE
            }

            // The listener captures this installation, so each row reports its own channelId and
            // then its own appWidgetId.
            view.root.setOnClickListener { _ ->
                onAppWidgetClick?.invoke(it.channelId, it.appWidgetId)
            }

            this.addView(view.root)
        }
    }

    /**
     * Each variant pairs a background color resource for the icon card with a tint color resource
     * for the icon.
     */
    enum class Color(
        val backgroundColorId: Int,
        val iconColorId: Int
    ) {
        Default(
            R.color.ch_bg_black_lighter,
            R.color.ch_txt_black_darker
        ),
        Red(
            R.color.ch_bgtxt_red_lightest,
            R.color.ch_bgtxt_red_normal
        ),
        Orange(
            R.color.ch_bgtxt_orange_lightest,
            R.color.ch_bgtxt_orange_normal
        ),
        Yellow(
            R.color.ch_bgtxt_yellow_lightest,
            R.color.ch_bgtxt_yellow_normal
        ),
        Olive(
            R.color.ch_bgtxt_olive_lightest,
            R.color.ch_bgtxt_olive_normal
        ),
        Green(
            R.color.ch_bgtxt_green_lightest,
            R.color.ch_bgtxt_green_normal
        ),
        Cobalt(
            R.color.ch_bgtxt_cobalt_lightest,
            R.color.ch_bgtxt_cobalt_normal
        ),
        Purple(
            R.color.ch_bgtxt_purple_lightest,
            R.color.ch_bgtxt_purple_normal
        ),
        Pink(
            R.color.ch_bgtxt_pink_lightest,
            R.color.ch_bgtxt_pink_normal
        ),
        Navy(
            R.color.ch_bgtxt_navy_lightest,
            R.color.ch_bgtxt_navy_normal
        );

        companion object {
            /**
             * Matches names without regard to case, using Locale.ROOT. For example, "PURPLE" or
             * "purple" yields Purple, while null or "teal" yields Default.
             */
            fun fromString(value: String?): Color {
                return Color.values().find { color ->
                    color.name.lowercase(Locale.ROOT) == value?.lowercase(Locale.ROOT)
                } ?: run {
                    Default
                }
            }
        }
    }
}
