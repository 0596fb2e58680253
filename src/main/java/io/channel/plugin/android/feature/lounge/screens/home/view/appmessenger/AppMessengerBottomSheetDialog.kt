/*
 * Shows a bottom sheet that lists contact integrations in a `LoungeIntegrationView` and closes
 * when its button is tapped. The constructor inflates the layout, installs it as content and fills
 * the grid in one pass.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger

import android.content.Context
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.databinding.ChDialogBottomSheetAppMessengerBinding
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog

internal class AppMessengerBottomSheetDialog(
    context: Context,
    listener: OnIntegrationClickListener?,
    items: List<Contact>?
) : BaseBottomSheetDialog(context) {
    /**
     * Inflated without a parent; `addContentView` below gives it one.
     */
    private var binding = ChDialogBottomSheetAppMessengerBinding.inflate(LayoutInflater.from(context))

    init {
        addContentView(binding.root)

        with(binding) {
            chViewDialogAppMessengerIntegration.apply {
                // The listener must be set before `appMessengers`, because each button copies the
                // listener when the grid creates it.
                this.itemClickListener = listener
                // A null list is shown as an empty grid.
                this.appMessengers = items.orEmpty()
            }
            chButtonDialogAppMessenger.setOnClickListener { this@AppMessengerBottomSheetDialog.cancel() }
        }
    }
}
