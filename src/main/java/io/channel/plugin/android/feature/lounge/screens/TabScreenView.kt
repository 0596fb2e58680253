/*
 * Base for a lounge tab screen. It runs its setup once through initialize and forwards resume and
 * pause to subclasses only after that setup has run. Its binding follows the view lifecycle, and
 * its presenter is released when the view leaves the window.
 */
package io.channel.plugin.android.feature.lounge.screens

import androidx.viewbinding.ViewBinding

import android.content.Context

import io.channel.plugin.android.base.contract.BasePresenterContract
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle

internal abstract class TabScreenView<T : ViewBinding>(
  context: Context,
) : BaseView<T>(context, withScaleWrapper = true) {
  abstract val presenter: BasePresenterContract

  private var initialized: Boolean = false

  override val bindingLifecycle: BindingLifecycle
    get() = BindingLifecycle.VIEW

  fun initialize() {
    // Repeated calls are ignored, so onInitialized runs at most once per instance.
    if (initialized) return
    onInitialized()
    initialized = true
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    presenter.release()
  }

  fun resume() {
    if (!initialized) return
    onResume()
  }

  fun pause() {
    if (!initialized) return
    onPause()
  }

  abstract fun onInitialized()

  open fun onResume() = Unit

  open fun onPause() = Unit
}
