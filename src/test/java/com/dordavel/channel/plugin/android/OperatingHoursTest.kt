/*
 * Checks that a channel's scheduled hours reach the hours bottom sheet. Hours are set on the
 * server, then the app boots and fetches operations until one is scheduled. OperationTimeView is
 * bound to the operation selectors and clicked, and the sheet's first row and timezone are read.
 */
package com.dordavel.channel.plugin.android

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.global.Api
import io.channel.plugin.android.selector.ChannelOperationSelectorKt
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.view.button.OperationTimeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Operating hours: the channel's hours from the server show in the hours-and-holidays bottom sheet. */
@RunWith(RobolectricTestRunner::class)
class OperatingHoursTest : PluginServerTest() {
    @Test
    fun scheduledHoursOpenInTheBottomSheet() {
        // One schedule for Monday and Friday, with from and to in minutes: 540 is 9 × 60 and 1080
        // is 18 × 60, which becomes "09:00 - 18:00" below.
        server.setOperation(false, true, listOf(mapOf("dayOfWeeks" to listOf("mon", "fri"), "from" to 540, "to" to 1080)))
        var booted = false
        // Boot is run directly and awaited through its callback, before operations are fetched by
        // hand.
        ChannelIO.boot(RuntimeEnvironment.getApplication()) { repo, _ -> booted = repo != null }
        await { booted }
        // Fetches the channel's operations for the booted channel; the store is polled until one
        // of them has a schedule.
        Api.getOperationsAndOperators(ChannelStore.get().channelState.get()!!.id).call()
        await { ChannelOperationStore.get().channelOperations.get().values.any { it.operationTimeScheduling } }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = OperationTimeView(activity)
        activity.setContentView(view)
        // The view gets its state and times only through these bindings, so both are set up before
        // the click.
        ChannelOperationSelectorKt.bindOperationTimeViewState(view::setState)
        ChannelOperationSelectorKt.bindDefaultChannelOperationTimes(view::setOperationTimes)
        view.binding.root.performClick()
        // Idling the main looper runs the posted work that shows the sheet.
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        val times = sheet.findViewById<RecyclerView>(R.id.ch_recycler_bottom_sheet_operation_times)!!
        // Measure and layout make the RecyclerView create its rows, or position 0 would have no
        // view holder.
        times.measure(0, 0)
        times.layout(0, 0, 1000, 1000)
        val row = times.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("mon, fri", row.findViewById<TextView>(R.id.ch_text_day_of_weeks)!!.text)
        assertEquals("09:00 - 18:00", row.findViewById<TextView>(R.id.ch_text_time_range)!!.text)
        // The timezone line shows the channel's zone as sent by the server.
        assertEquals("Timezone: Asia/Seoul",
            sheet.findViewById<TextView>(R.id.ch_text_bottom_sheet_operation_times_timezone)!!.text)
    }
}
