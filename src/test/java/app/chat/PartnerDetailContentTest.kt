/*
 * Composes PartnerDetailContent for one PartnerInfo on a Robolectric activity and checks, in tree
 * order, every text its semantics tree carries. The expected list mixes escaped label strings with
 * the info's values: contractCount 12 appears alone, while monthAcceptCount 3 and postscriptCount
 * 7 appear joined to escaped text. avgScore 4.5 is followed by five copies of one escaped
 * character.
 */
package app.chat

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.rendania.rendania.model.PartnerInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A partner's card as the conversation shows it: its compiled layout code composes the title, name, counters and rating. */
@RunWith(RobolectricTestRunner::class)
class PartnerDetailContentTest {
    @Test
    fun cardShowsThePartnersNameCountersAndRating() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val info = PartnerInfo(partnerName = "Hanul", avgScore = 4.5f, postscriptCount = 7, contractCount = 12, monthAcceptCount = 3)
        @Suppress("UNCHECKED_CAST")
        activity.setContent(content = PartnerDetailContent(info, 2) as Any as @Composable () -> Unit)
        shadowOf(Looper.getMainLooper()).idle()

        // A node's own texts come before its children's, recursively, so the list follows tree
        // order.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        fun root(view: View): ViewRootForTest? =
            view as? ViewRootForTest ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // The unmerged tree is read so that texts of merged descendants stay separate entries
        // instead of being combined on one node.
        val shown = texts(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        assertEquals(
            listOf("\ud30c\ud2b8\ub108 \ub9e4\uce6d", "Hanul", "\ucd1d \uacf5\uc0ac", "12", "\ucd5c\uadfc \uc0c1\ub2f4", "3\uac74", "4.5",
                "\u2605", "\u2605", "\u2605", "\u2605", "\u2605", "\ud6c4\uae30 7"),
            shown
        )
    }
}
