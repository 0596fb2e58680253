/*
 * Renders a chat log line about changing the conversation language as a single styled text view
 * built from localized templates. When the item is confirmed, bind shows only the completion
 * message. Otherwise it joins a suggestion sentence and a bold action phrase, both carrying
 * clickable spans. The spans call the listener with false for the language link and true for the
 * action. The text view's link movement method, set once at construction, is what lets those spans
 * receive taps.
 */
package io.channel.plugin.android.feature.chat.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnMessageLanguageChangeActionListener
import com.dordavel.channel.plugin.android.activity.chat.model.ChatLanguageChangeLogItem
import com.dordavel.channel.plugin.android.databinding.ChPluginItemMessageLanguageChangeBinding
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.Utils

import io.channel.plugin.android.base.view.BaseViewHolder

class ChatLanguageChangeLogHolder(
    binding: ChPluginItemMessageLanguageChangeBinding,
    private val onMessageLanguageChangeActionListener: OnMessageLanguageChangeActionListener?
) : BaseViewHolder<ChPluginItemMessageLanguageChangeBinding>(binding) {
    companion object {
        @kotlin.jvm.JvmStatic
        fun newInstance(
            parent: ViewGroup,
            onMessageLanguageChangeActionListener: OnMessageLanguageChangeActionListener?
        ): ChatLanguageChangeLogHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ChPluginItemMessageLanguageChangeBinding.inflate(inflater, parent, false)

            return ChatLanguageChangeLogHolder(
                binding,
                onMessageLanguageChangeActionListener
            )
        }
    }

    init {
        // Without LinkMovementMethod the ClickableSpans would draw but never get their onClick
        // calls.
        binding.root.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds a fresh builder on each call, so a recycled holder keeps no spans from its previous
     * item.
     */
    fun bind(item: ChatLanguageChangeLogItem) {
        val text = SpannableStringBuilder()

        if (item.isConfirm) {
            val s = createLanguageChangeCompleteText(item)
            text.append(s)
        } else {
            val languageSuggestionText = createLanguageSuggestionText(item)
            val languageConfirmText = createLanguageConfirmText()

            text.apply {
                append(languageSuggestionText)
                append(" ")
                append(languageConfirmText)
            }
        }

        binding.root.text = text
    }

    /**
     * Plain string substitution with no spans, so the confirmed message has nothing to tap.
     */
    private fun createLanguageChangeCompleteText(item: ChatLanguageChangeLogItem): CharSequence {
        val text = ResUtils.getString(context, "ch.language_conversion.complete")

        return text.replace("{to}", item.expectedChangeLanguageName)
    }

    private fun createLanguageSuggestionText(item: ChatLanguageChangeLogItem): CharSequence {
        val text = SpannableStringBuilder(
            ResUtils.getString(context, "ch.language_conversion.suggestion")
        )

        // The item's current language name is used as a resource key here, not inserted as is.
        val from = ResUtils.getString(context, item.actualCurrentLanguageName)
        text.replaceTokenWithSpan("{from}", from)

        // Spans that all land on the "{to}" replacement: the underlined link first, then the icon
        // when the drawable loads.
        val toLanguageNameSpans = mutableListOf<Any>()

        toLanguageNameSpans.add(
            createClickableSpan(
                true,
                R.color.ch_txt_black_dark,
                onClick = {
                    onMessageLanguageChangeActionListener?.onLanguageChangeClick(false)
                }
            )
        )

        val icon = ResourcesCompat.getDrawable(context.resources,
            R.drawable.ch_icon_translate,
            null
        )
        if (icon != null) {
            // The drawable is tinted with the text view's own color list and given explicit 16dp
            // square bounds, since ImageSpan draws at the drawable's bounds.
            val iconSpanSize = Utils.dpToPx(16F).toInt()
            icon.setTintList(binding.root.textColors)
            icon.setBounds(0, 0, iconSpanSize, iconSpanSize)
            toLanguageNameSpans += ImageSpan(icon)
        }

        // The leading space gives the ImageSpan a character to cover, so the icon sits in front of
        // the language name rather than hiding its first letter.
        text.replaceTokenWithSpan(
            "{to}",
            " ${item.expectedChangeLanguageName}",
            toLanguageNameSpans
        )

        return text
    }

    private fun createLanguageConfirmText(): CharSequence {
        return SpannableStringBuilder(
            ResUtils.getString(context, "ch.language_conversion.action")
        ).also {
            // Bold and clickable spans both cover the whole action string.
            it.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                createClickableSpan(false, R.color.ch_txt_black_darker, onClick = {
                    onMessageLanguageChangeActionListener?.onLanguageChangeClick(true)
                }),
                0,
                it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Only the first occurrence of the token is replaced, and the token is expected to be present.
     * Spans are set after the replacement, so their offsets refer to the new text. Example: "{to}"
     * at index 5 with replacement " Japanese" (9 chars) gives a link span over 5..14 and an image
     * span over 5..6, which is the leading space.
     */
    private fun SpannableStringBuilder.replaceTokenWithSpan(
        toReplaceText: String,
        replacementText: String,
        spans: List<Any> = emptyList(),
    ) {
        val startIndex = this.indexOf(toReplaceText)
        val endIndex = startIndex + toReplaceText.length
        val spanEndIndex = startIndex + replacementText.length

        this.replace(startIndex, endIndex, replacementText)

        spans.forEach { span ->
            // image spans cover only the leading character of the replacement
            if (span is ImageSpan) {
                this.setSpan(span, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                this.setSpan(span, startIndex, spanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun createClickableSpan(
        useUnderline: Boolean,
        colorId: Int,
        onClick: () -> Unit
    ): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Sets the color after the superclass call so the given color overrides the
                // default link color.
                ds.color = ResUtils.getColor(context, colorId)
                ds.isUnderlineText = useUnderline
            }
        }
    }
}
