/*
 * Binds HandlingButtonHolder to a HandlingButtonItem with two WorkflowButtons and checks the row
 * it builds. Each button becomes a child Button in list order. A click passes that button's id and
 * name to OnHandlingButtonActionListener. Rebinding the item marked clicked must hide the row and
 * remove its children.
 */
package io.channel.plugin.android.feature.chat

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnHandlingButtonActionListener
import com.dordavel.channel.plugin.android.activity.chat.model.HandlingButtonItem
import io.channel.plugin.android.feature.chat.viewholder.HandlingButtonHolder
import io.channel.plugin.android.model.api.WorkflowButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Workflow buttons under a message: each shows its name and reports its id; once one is clicked the row hides. */
@RunWith(RobolectricTestRunner::class)
class WorkflowButtonsTest {
    @Test
    fun buttonsReportClicksAndHideOnceClicked() {
        val clicks = mutableListOf<String>()
        val holder = HandlingButtonHolder.newInstance(FrameLayout(RuntimeEnvironment.getApplication()), object : OnHandlingButtonActionListener {
            override fun onHandlingButtonClick(buttonId: String, buttonName: String) { clicks += "$buttonId:$buttonName" }
        })
        // Of each WorkflowButton, only the id and name show up in the assertions.
        val item = HandlingButtonItem().setButtons(listOf(WorkflowButton("b1", "Yes", "button", "s2"), WorkflowButton("b2", "No", "button", "s3"))) as HandlingButtonItem
        holder.bind(item)
        val row = holder.itemView as ViewGroup
        // Children are read by index, so one Button per WorkflowButton is expected, in the list's
        // order.
        assertEquals(listOf("Yes", "No"), (0 until row.childCount).map { (row.getChildAt(it) as Button).text.toString() })
        // Clicking child 1 must report b2:No, so each button carries its own data rather than the
        // first button's.
        row.getChildAt(1).performClick()
        assertEquals(listOf("b2:No"), clicks)

        // The same holder and row are reused, so bind must hide the row and also drop the earlier
        // buttons; 0 children shows they were removed, not just hidden.
        holder.bind(item.setClicked(true) as HandlingButtonItem)
        assertEquals(View.GONE, row.visibility)
        assertEquals(0, row.childCount)
    }
}
