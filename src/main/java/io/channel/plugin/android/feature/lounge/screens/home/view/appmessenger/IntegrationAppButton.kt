/*
 * Shows one tappable integration entry: an icon plus a title taken from a `Contact`. Setting
 * `item` picks one of two image views, depending on whether the contact is an `AppMessenger`, and
 * fills in the title. A tap hands `listener` to the contact's own `doAction`, and detaching clears
 * the Glide load on the messenger image.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.databinding.ChPluginViewIntegrationAppButtonBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.rest.AppMessenger
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.view.base.ChImageView

internal class IntegrationAppButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseView<ChPluginViewIntegrationAppButtonBinding>(context, attrs, defStyle) {
    override fun initBinding(): ChPluginViewIntegrationAppButtonBinding {
        return ChPluginViewIntegrationAppButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // `item` and `listener` are read when the tap happens, so both can be assigned after
        // construction; with no item, a tap does nothing.
        binding.root.setOnClickListener {
            item?.doAction(listener)
        }
    }

    var listener: OnIntegrationClickListener? = null

    /**
     * The `= null` initializer sets the backing field directly and does not run the setter.
     */
    var item: Contact? = null
        set(value) {
            field = value
            value?.also {
                // An `AppMessenger` uses the messenger image view; any other contact uses the
                // other image view.
                val iconView: ChImageView = (it is AppMessenger).ifTrue(
                    binding.chImageIntegrationMessengerApp,
                    binding.chImageIntegrationAnotherApp
                )
                iconView.visibility = View.VISIBLE
                it.setIcon(iconView)
            }
            // Runs for null too, which clears the title text.
            binding.chTextIntegrationAppName.text = value?.title
        }

    override fun onDetachedFromWindow() {
        // Clears the Glide request on the messenger image before the view leaves the window.
        GlideManager.with(context).clear(binding.chImageIntegrationMessengerApp)
        super.onDetachedFromWindow()
    }
}
