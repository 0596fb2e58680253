/*
 * Feeds MessageParserUtils.parseBlocks three blocks: a text block with inline markup, a bullets
 * block with two nested text blocks, and a code block. It checks both the plain text and the
 * spanned result. The b tag disappears from the text, and the link tag becomes a URLSpan over its
 * label.
 */
package io.channel.plugin.android.util

import android.text.Spanned
import android.text.style.URLSpan
import com.dordavel.channel.plugin.android.model.rest.Block
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A message's blocks as text: a line a block, a bullet's items on their own lines, a link's mark clickable. */
@RunWith(RobolectricTestRunner::class)
class MessageParserUtilsTest {
    @Test
    fun blocksBecomeLinesWithBulletsAndLinks() {
        val blocks = listOf(
            Block("text", "See <b>our</b> <link type=\"url\" value=\"https://example.com/faq\">FAQ</link>"),
            Block("bullets", blocks = listOf(Block("text", "Prices"), Block("text", "Hours"))),
            Block("code", "A-123"),
        )
        val result = MessageParserUtils.parseBlocks(blocks, null, "chat1")

        assertEquals("See our FAQ\n\u2022 Prices\n\u2022 Hours\nA-123", result.plainText)
        val spanned = result.spanned as Spanned
        // single() fails if anything besides the link tag adds a URLSpan, the bold tag included.
        val link = spanned.getSpans(0, spanned.length, URLSpan::class.java).single()
        assertEquals("https://example.com/faq", link.url)
        // The span must cover exactly the label FAQ, not the value attribute.
        assertEquals("FAQ", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString())
    }
}
