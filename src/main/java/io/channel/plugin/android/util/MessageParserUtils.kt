/*
 * Builds styled text from message blocks. parseBlocks appends the blocks through appendBlocks,
 * which recurses into bullet lists. For a marketing message, it then swaps each link span for one
 * that reports the click first. Inline text goes through parseInline, which rewrites the link tags
 * into HTML anchors and newlines into <br> before HtmlCompat parses it.
 */
package io.channel.plugin.android.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat
import com.dordavel.channel.plugin.android.action.MarketingAction
import com.dordavel.channel.plugin.android.model.rest.Block
import io.channel.plugin.android.model.api.Marketing

/**
 * Turns a message's blocks into its text: "text" blocks with their inline marks (bold, italic,
 * links written as <link type="url" value="...">), "code" blocks in a monospace face and
 * "bullets" as one line per item, a block a line.
 */
object MessageParserUtils {

    /**
     * Holds the built text with its spans; plainText drops the spans.
     */
    class ParseResult(val spanned: CharSequence) {
        val plainText: String
            get() = spanned.toString()
    }

    /** A marketing message's links report their clicks to its campaign (with the chat, if any). */
    @JvmStatic
    fun parseBlocks(blocks: List<Block>, marketing: Marketing?, chatId: String?): ParseResult {
        val builder = SpannableStringBuilder()
        // Starts with an empty bullet prefix, so top-level blocks get none.
        appendBlocks(builder, blocks, "")
        if (marketing != null) {
            // Each link span is replaced over the same range, so a tap sends the click through
            // MarketingAction before super.onClick opens the URL as usual.
            builder.getSpans(0, builder.length, URLSpan::class.java).forEach { span ->
                val start = builder.getSpanStart(span)
                val end = builder.getSpanEnd(span)
                builder.removeSpan(span)
                builder.setSpan(object : URLSpan(span.url) {
                    override fun onClick(widget: View) {
                        MarketingAction.sendClickEvent(marketing, url, chatId)
                        super.onClick(widget)
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return ParseResult(builder)
    }

    private fun appendBlocks(builder: SpannableStringBuilder, blocks: List<Block>, prefix: String) {
        // A "bullets" block recurses with "• " added to the prefix, so an item nested two levels
        // down reads "• • item". Code blocks take no prefix, and every other type gets the prefix
        // before its inline text.
        blocks.forEach { block ->
            when (block.type) {
                "bullets" -> appendBlocks(builder, block.blocks.orEmpty(), "$prefix\u2022 ")
                "code" -> {
                    newLine(builder)
                    val start = builder.length
                    builder.append(block.value.orEmpty())
                    builder.setSpan(TypefaceSpan("monospace"), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                else -> {
                    newLine(builder)
                    builder.append(prefix).append(parseInline(block.value.orEmpty()))
                }
            }
        }
    }

    private fun newLine(builder: SpannableStringBuilder) {
        // Puts a newline between blocks but never before the first one.
        if (builder.isNotEmpty()) builder.append('\n')
    }

    private fun parseInline(value: String): CharSequence {
        // For example, <link type="url" value="u">x</link> becomes <a href="u">x</a>. Newlines
        // become <br> because HTML parsing would otherwise collapse them.
        val html = value
            .replace(Regex("<link\\s+type=\"url\"\\s+value=\"([^\"]*)\"\\s*>"), "<a href=\"$1\">")
            .replace("</link>", "</a>")
            .replace("\n", "<br>")
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
