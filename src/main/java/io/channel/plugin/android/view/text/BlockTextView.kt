/*
 * A text view that shows message blocks parsed by MessageParserUtils without a marketing campaign,
 * so its links open without reporting clicks. LinkMovementMethod, set with the text, makes those
 * link spans react to taps.
 */
package io.channel.plugin.android.view.text

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import com.dordavel.channel.plugin.android.model.rest.Block
import io.channel.plugin.android.util.MessageParserUtils
import io.channel.plugin.android.view.base.ChTextView

/**
 * A message's text as its blocks write it, its links clickable.
 */
internal class BlockTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ChTextView(context, attrs, defStyleAttr) {

    fun setBlocks(blocks: List<Block>) {
        text = MessageParserUtils.parseBlocks(blocks, null, null).spanned
        movementMethod = LinkMovementMethod.getInstance()
    }
}
