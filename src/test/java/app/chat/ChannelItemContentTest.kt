/*
 * Renders two channels as rows of a LazyColumn on a Robolectric activity, then flattens the
 * unmerged semantics tree to read every text in order and to fire a click. The first channel has
 * an empty channelName and a userName, and its row shows the userName in the name's place. The
 * second gives no unread count, and no count text appears for it. Tapping the second clickable
 * node must pass exactly the second channel to the callback.
 */
package app.chat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.rendania.rendania.model.Channel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The channel list's rows: a channel's name, last message, date and unread count; a tap hands the channel on. */
@RunWith(RobolectricTestRunner::class)
class ChannelItemContentTest {
    @Test
    fun rowShowsTheChannelAndATapHandsItOn() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val channels = listOf(
            Channel(channelName = "", channelUrl = "ch-1", userName = "Mina", createDate = "12.14", unreadCount = 2, lastMessage = "hello"),
            Channel(channelName = "Kitchen", channelUrl = "ch-2", createDate = "12.13", lastMessage = "done")
        )
        val opened = mutableListOf<Any?>()
        @Suppress("UNCHECKED_CAST")
        val item = ChannelItemContent(channels, { opened.add(it) }, 0) as Any as @Composable LazyItemScope.(Int) -> Unit
        activity.setContent { LazyColumn { items(channels.size, itemContent = item) } }
        // Idling the main looper lets the composition run before the semantics tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        // A node comes first, then each child's subtree, so the texts come out in tree order, and
        // the assertion's order depends on that.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        fun root(view: View): ViewRootForTest? =
            view as? ViewRootForTest ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val all = nodes(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        // A node without a Text property adds nothing, and a node with several text entries adds
        // all of them.
        val texts = all.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertEquals(listOf("Mina", "hello", "12.14", "2", "Kitchen", "done", "12.13"), texts)

        // Index 1 is the second clickable node, which is the second row as long as each row
        // exposes exactly one click action.
        all.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[1].config[SemanticsActions.OnClick].action!!()
        // The callback records everything it receives, so a list holding only channels[1] means
        // one call with that channel.
        assertEquals(listOf<Any?>(channels[1]), opened)
    }
}
