package com.dordavel.channel.plugin.android.view.dialog.bottom_sheet

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The plugin's bottom sheet: shows the view it is given.
 */
open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    fun addContentView(view: View) {
        setContentView(view)
    }
}
