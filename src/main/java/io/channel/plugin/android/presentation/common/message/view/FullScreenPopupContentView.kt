/*
 * Binds one MessageContentItem into a full-screen popup layout and reports taps through a single
 * listener as ContentItem values. setItem sets each section for the new item: the media, name,
 * blocks, web page link and rebuilt buttons. This lets one view be reused across messages, while
 * reset clears only the image, text and buttons. The media tap listener is installed once in init;
 * the link and button listeners are replaced on each setItem. Every click reads the current
 * listener, so it can be set before or after setItem.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.databinding.ChViewFullScreenPopupContentBinding
import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor
import com.dordavel.channel.plugin.android.enumerate.LinkType
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.util.Executor
import com.dordavel.channel.plugin.android.view.popup.PopupLinkButtonView
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.util.fileComparator

/**
 * A full screen popup's message: its preview (the web page's, else the first previewable file's),
 * the writer, the text, the web page link and the link buttons; taps report what was tapped.
 */
internal class FullScreenPopupContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseView<ChViewFullScreenPopupContentBinding>(context, attrs, defStyleAttr) {

    sealed class ContentItem {
        object Media : ContentItem()
        object Volume : ContentItem()
        data class Link(val link: String) : ContentItem()
        data class ActionButton(val action: Any?) : ContentItem()
    }

    private var onContentItemClickListener: ((ContentItem) -> Unit)? = null

    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

    override fun initBinding() =
        ChViewFullScreenPopupContentBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.chLayoutFullScreenPopupMedia.setOnClickListener { onContentItemClickListener?.invoke(ContentItem.Media) }
    }

    fun setItem(item: MessageContentItem) {
        // Picks one previewable file by fileComparator's order; e.g. of three files with two
        // previewable, the first of those two after sorting is shown.
        val file = item.files?.filter { it.isPreviewable }?.sortedWith(fileComparator)?.firstOrNull()
        // A web page's preview wins over any file.
        val mediaUrl = item.webPage?.previewUrl ?: file?.getThumbnailURL(android.graphics.Point(-1, -1))
        binding.chLayoutFullScreenPopupMedia.visibility = if (mediaUrl != null) View.VISIBLE else View.GONE
        // The video icon shows only when the media comes from a video file, not from a web page
        // preview.
        binding.chIconFullScreenPopupVideo.visibility = if (item.webPage?.previewUrl == null && file?.isVideo == true) View.VISIBLE else View.GONE
        mediaUrl?.let { GlideManager.with(context).load(it).into(binding.chImageFullScreenPopupMedia) }

        binding.chAvatarFullScreenPopup.set(item)
        binding.chTextFullScreenPopupName.text = item.name

        val blocks = item.blocks
        binding.chTextFullScreenPopupMessage.visibility = if (blocks.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Blocks are set only when non-empty; an empty or null list just hides the view.
        blocks?.takeIf { it.isNotEmpty() }?.let(binding.chTextFullScreenPopupMessage::setBlocks)

        val webPage = item.webPage
        binding.chTextFullScreenPopupWebPageLink.visibility = if (webPage?.url != null) View.VISIBLE else View.GONE
        binding.chTextFullScreenPopupWebPageLink.text = webPage?.title.orElse(webPage?.url) ?: ""
        binding.chTextFullScreenPopupWebPageLink.setOnClickListener {
            // A tap opens the link first, then tells the listener; with no url the tap does
            // nothing.
            webPage?.url?.let { link ->
                Executor.executeLinkAction(context, link, LinkType.URL)
                onContentItemClickListener?.invoke(ContentItem.Link(link))
            }
        }

        // The old buttons are removed first so repeated setItem calls do not stack them; each new
        // button reports its own action object.
        binding.chLayoutFullScreenPopupButtons.removeAllViews()
        item.buttons?.forEach { button ->
            binding.chLayoutFullScreenPopupButtons.addView(
                PopupLinkButtonView(context).apply {
                    text = button.title
                    popupButtonColor = LinkButtonColor.fromString(button.colorVariant)
                    setOnClickListener { onContentItemClickListener?.invoke(ContentItem.ActionButton(button.action)) }
                },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /** Clears the last message's preview, text and buttons. */
    fun reset() {
        GlideManager.with(context).clear(binding.chImageFullScreenPopupMedia)
        binding.chLayoutFullScreenPopupMedia.visibility = View.GONE
        binding.chTextFullScreenPopupMessage.text = ""
        binding.chTextFullScreenPopupWebPageLink.text = ""
        binding.chLayoutFullScreenPopupButtons.removeAllViews()
    }

    fun setOnContentItemClickListener(listener: (ContentItem) -> Unit) {
        onContentItemClickListener = listener
    }
}
