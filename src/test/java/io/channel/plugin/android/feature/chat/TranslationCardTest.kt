/*
 * Binds a ChatLanguageChangeLogHolder inside a plain FrameLayout and inspects its TextView. An
 * unconfirmed item shows a suggestion, and each of its clickable spans calls
 * onLanguageChangeClick, one with false and one with true. Rebinding a copy with isConfirm = true
 * replaces the whole text with a single confirmation line.
 */
package io.channel.plugin.android.feature.chat

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnMessageLanguageChangeActionListener
import com.dordavel.channel.plugin.android.activity.chat.model.ChatLanguageChangeLogItem
import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.feature.chat.viewholder.ChatLanguageChangeLogHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Translation card: the suggestion names both languages and its links report a change or a pick; a confirmed change shows only the result. */
@RunWith(RobolectricTestRunner::class)
class TranslationCardTest {
    @Test
    fun suggestionLinksAndConfirmedChange() {
        val clicks = mutableListOf<Boolean>()
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = ChatLanguageChangeLogHolder.newInstance(parent, object : OnMessageLanguageChangeActionListener {
            override fun onLanguageChangeClick(confirm: Boolean) { clicks += confirm }
        })
        // The message is created at 10 and the false argument marks the change unconfirmed; the
        // language names fill the suggestion text below.
        val item = ChatLanguageChangeLogItem(Message("m1", createdAt = 10), "English", "en", "ko", "Korean", false, emptyList())
        holder.bind(item)
        val view = holder.itemView as TextView
        assertEquals("Chatting in English. Translate into Korean? Change language", view.text.toString())
        val text = view.text as CharSequence
        // The text may be a Spanned or a plain CharSequence; wrapping the latter lets getSpans run
        // either way, and it finds nothing if there were no spans.
        val spans = (text as? android.text.Spanned ?: SpannableStringBuilder(text)).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans.forEach { it.onClick(view) }
        // The expected [false, true] relies on the order getSpans returns the two links in.
        assertEquals(listOf(false, true), clicks)
        // primaryKey works out to the message's createdAt plus one: 10 becomes 11.
        assertEquals(11L, item.primaryKey)

        // copy keeps the message and languages and flips only isConfirm, so the whole change in
        // text comes from that flag.
        holder.bind(item.copy(isConfirm = true))
        assertEquals("The chat is now in Korean.", view.text.toString())
    }
}
