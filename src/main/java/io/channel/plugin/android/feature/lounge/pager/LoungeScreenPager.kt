/*
 * A ViewPager the user cannot swipe: both touch hooks decline every event, and every page change
 * jumps without animation, so only code calls move between pages.
 */
package io.channel.plugin.android.feature.lounge.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

internal class LoungeScreenPager(
  context: Context,
  attrSet: AttributeSet? = null,
) : ViewPager(context, attrSet) {
  init {
    // Keeps up to two pages on each side of the current one instantiated instead of destroying
    // them.
    offscreenPageLimit = 2
  }

  override fun setCurrentItem(item: Int) {
    super.setCurrentItem(item, false)
  }

  override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
    super.setCurrentItem(item, false)
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // disable swipe
    return false
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    // disable swipe
    return false
  }
}
