/*
 * Shows a bottom sheet dialog with operating hours, a time zone label and, when there are any,
 * holiday ranges. All content comes in through the constructor and is bound once in init. Each
 * list goes to its own new ListAdapter, and the holiday section is hidden when its list is empty.
 * onCreate then caps the sheet's height, and the close button dismisses the dialog.
 */
package io.channel.plugin.android.view.bottomsheet.operation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.dordavel.channel.plugin.android.databinding.ChDialogBottomSheetOperationTimesBinding
import com.dordavel.channel.plugin.android.util.Utils
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog
import kotlin.math.roundToInt

internal class ChOperationTimesBottomSheet(
    context: Context,
    timeZone: String,
    operationTimes: List<OperationTime>,
    holidayRanges: List<HolidayRange>,
) : BaseBottomSheetDialog(context) {
    /**
     * Inflated without a parent view; init attaches its root through addContentView before any
     * listener or adapter is set.
     */
    private val binding = ChDialogBottomSheetOperationTimesBinding
        .inflate(LayoutInflater.from(context))

    init {
        addContentView(binding.root)

        binding
            .chButtonOperationTimesBottomSheetClose
            .setOnClickListener(this::onCloseClick)

        // A new adapter is made for each dialog, and the operation times are submitted once here.
        binding
            .chRecyclerBottomSheetOperationTimes
            .adapter = OperationTimesAdapter().apply { submitList(operationTimes) }

        // The label is the fixed prefix joined directly to the caller's string, with no check or
        // formatting of the zone.
        binding.chTextBottomSheetOperationTimesTimezone
            .text =
            "Timezone: "
                .plus(timeZone)

        // Visibility is set in both branches, so the section shows only when there is at least one
        // range. The holiday adapter is created only in the non-empty case.
        binding.chLayoutBottomSheetOperationHolidays
            .apply {
                if (holidayRanges.isNotEmpty()) {
                    isVisible = true
                    binding.chRecyclerBottomSheetOperationHolidayRanges
                        .adapter = HolidayRangesAdapter()
                        .apply { submitList(holidayRanges) }
                } else {
                    isVisible = false
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Caps the sheet at 300 dp, converted by Utils.dpToPx and rounded to a whole pixel count.
        behavior.maxHeight = Utils.dpToPx(OPERATION_TIMES_BOTTOM_SHEET_MAX_HEIGHT_DP).roundToInt()
    }

    /**
     * Bound as a method reference to the close button; the clicked view is not used.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    companion object {
        private const val OPERATION_TIMES_BOTTOM_SHEET_MAX_HEIGHT_DP = 300f
    }
}
