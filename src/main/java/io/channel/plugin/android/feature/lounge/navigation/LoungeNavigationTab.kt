/*
 * Provides the lounge's bottom tab bar: a TabLayout drawn over a blurred view of the activity
 * content. setTabItems creates one item view per screen type and adds a tab wrapping each view. It
 * also records each view in a map keyed by screen type, and badge and icon colour updates go
 * through that map. Selection is reported by tab position through a listener, and setPage selects
 * a tab by index. When attached, the bar extends its background and bottom padding by the system
 * bar inset.
 */
package io.channel.plugin.android.feature.lounge.navigation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

import com.google.android.material.tabs.TabLayout
import com.dordavel.channel.plugin.android.databinding.ChViewLoungeNavigationTabBinding

import io.channel.libs.blurview.RenderScriptBlur
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.model.color.ColorSpec

internal class LoungeNavigationTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseView<ChViewLoungeNavigationTabBinding>(
    context,
    attrs,
    defStyleAttr,
) {
    override fun initBinding(): ChViewLoungeNavigationTabBinding {
        // Passing true attaches the inflated layout to this view.
        return ChViewLoungeNavigationTabBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Keeps the order given to setTabItems. If a screen type repeats, both tabs are added but only
     * the last view stays reachable here.
     */
    private val tabItemViews = linkedMapOf<LoungeScreenType, LoungeNavigationTabItemView>()

    /**
     * The context is cast to Activity, so building this view with a non-Activity context throws a
     * ClassCastException. The blur samples the activity's content root and refreshes
     * automatically.
     */
    init {
        // setting up blur stuff
        binding.chViewNavigationBackground
            .setupWith((context as Activity).findViewById(android.R.id.content))
            .setBlurAlgorithm(RenderScriptBlur(context))
            .setBlurRadius(8f)
            .setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(true)
    }

    /**
     * Each call adds another listener, and earlier ones keep firing. Only new selections are
     * forwarded, and reselecting the current tab is ignored.
     */
    fun setOnTabPositionSelectedListener(onPositionSelect: (Int) -> Unit) {
        binding.chNavigationTab.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onPositionSelect(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) =
               Unit

            override fun onTabReselected(tab: TabLayout.Tab) =
               Unit
        })
    }

    fun setPage(page: Int) {
        // An index with no tab yields null, so nothing is selected.
        binding.chNavigationTab.getTabAt(page)?.select()
    }

    fun setSelectedTabIconColor(selectedIconColor: ColorSpec) {
        // Affects only the item views present now, so views created by a later setTabItems call
        // need this to be called again.
        tabItemViews.forEach { it.value.setSelectedIconColor(selectedIconColor) }
    }

    fun setTabItems(screenTypes: List<LoungeScreenType>) {
        // Resets the screen type lookup before the new item views are registered.
        tabItemViews.clear()
        screenTypes.map { screenType ->
            LoungeNavigationTabItemView(context, screenType).also { item ->
                tabItemViews[screenType] = item
            }
        }.map { tabItemView ->
            createTabItem(tabItemView)
        }.forEach {
            binding.chNavigationTab.addTab(it)
        }
    }

    fun showBadge(
        alert: Int,
        unread: Int,
        screenType: LoungeScreenType,
    ) {
        // Screen types with no item view are ignored.
        tabItemViews[screenType]?.showBadge(alert, unread)
    }

    private fun createTabItem(customView: View): TabLayout.Tab {
        val newTab = binding.chNavigationTab.newTab()
        newTab.customView = customView
        return newTab
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The root insets can be null, in which case no adjustment happens. For example, a 48px
        // bottom inset adds 48 to both the background height and the tab bottom padding, keeping
        // the tabs above the system bar.
        ViewCompat.getRootWindowInsets(this)?.let {
            val insets = it.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.chViewNavigationBackground.updateLayoutParams<ViewGroup.LayoutParams> {
                height += insets.bottom
            }
            binding.chNavigationTab.setPadding(
                binding.chNavigationTab.paddingLeft,
                binding.chNavigationTab.paddingTop,
                binding.chNavigationTab.paddingRight,
                binding.chNavigationTab.paddingBottom + insets.bottom
            )
        }
    }
}
