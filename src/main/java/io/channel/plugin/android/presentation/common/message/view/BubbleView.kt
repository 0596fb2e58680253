/*
 * Renders one message item as a bubble with sender name, time, avatar, optional AI mark, a media
 * preview, text or a call state, a file summary row, link buttons and an unread or alert badge.
 * setItem is the public entry point: it clears the button container, shows or hides the content
 * area, then runs the private setters, each of which sets its own views' visibility from the
 * item's blocks, files, webPage, messageMeet, buttons and badgeItem. The two listener fields are
 * read inside click handlers at tap time, so a listener set after setItem still gets taps on views
 * already bound.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.dordavel.channel.plugin.android.databinding.ChViewBubbleBinding
import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor
import com.dordavel.channel.plugin.android.enumerate.LinkType
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.WebPage
import com.dordavel.channel.plugin.android.util.Executor
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.Utils
import com.dordavel.channel.plugin.android.view.popup.PopupLinkButtonView

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.model.api.MessageMeet
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.presentation.common.message.model.BadgeItem
import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.util.FileTextFormatUtils
import io.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.util.fileComparator

internal class BubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseView<ChViewBubbleBinding>(context, attrs, defStyleAttr) {
    /**
     * Receives the action of whichever link button was tapped; while it is null, button taps do
     * nothing here.
     */
    private var onActionButtonClickListener: ((Any?) -> Unit)? = null
    /**
     * Called with the page URL after the link action runs, and only when the web page link row is
     * tapped and the URL is non-null.
     */
    private var onLinkClickListener: ((String) -> Unit)? = null

    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

    /**
     * Inflates with attachToParent true, so the layout's views become children of this view
     * itself.
     */
    override fun initBinding() =
        ChViewBubbleBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The outer badge layout shows for any non-null badge. Alert shows its count formatted by
     * Utils.getCount, Unread shows only the unread mark, and null hides both.
     */
    private fun setBadge(badgeItem: BadgeItem?) {
        binding.chLayoutBubbleBadge.run {
            visibility = if (badgeItem != null) View.VISIBLE else View.GONE
        }
        if (badgeItem is BadgeItem.Alert) {
            binding.chBadgeBubbleUnread.visibility = View.GONE
            binding.chBadgeBubbleAlert.visibility = View.VISIBLE
            binding.chBadgeBubbleAlert.text = Utils.getCount(badgeItem.alert, true)
        } else if (badgeItem is BadgeItem.Unread) {
            binding.chBadgeBubbleUnread.visibility = View.VISIBLE
            binding.chBadgeBubbleAlert.visibility = View.GONE
        } else if (badgeItem == null) {
            binding.chBadgeBubbleUnread.visibility = View.GONE
            binding.chBadgeBubbleAlert.visibility = View.GONE
        }
    }

    /**
     * Picks one text source in priority order: a call record first, then non-empty blocks, then a
     * web page link. If none applies, both text views are hidden and cleared. A message with both
     * blocks and a webPage therefore shows only the blocks here, while setPreviewables may still
     * preview the page.
     */
    private fun setBubbleText(blocks: List<Block>?, webPage: WebPage?, messageMeet: MessageMeet?) {
        if (messageMeet != null) {
            binding.chViewBubbleMessage.visibility = View.VISIBLE

            binding.chTextBubbleWebPageLink.visibility = View.GONE
            // No front gives an empty key. An outbound front that was never engaged reads as
            // invited while live and as missed afterwards. Otherwise, live means meeting and
            // anything else means ended. For example, an outbound front with engagedAt null and a
            // state that is not live yields the missed key.
            val stateText = if (messageMeet.front == null) {
                ""
            } else if (messageMeet.front?.direction?.isOutbound == true &&
                (messageMeet.front.engagedAt == null))
            {
                // 아직 응대 안 됐고, 콜 건 쪽이 걸었음
                if (messageMeet.state.isLive)
                    "ch.message_meet.state.invited"
                else
                    "ch.message_meet.state.missed"
            } else if (messageMeet.state.isLive) {
                "ch.message_meet.state.meeting" // 콜 중
            } else {
                "ch.message_meet.state.ended" // 콜 종료
            }
            binding.chViewBubbleMessage.text = ResUtils.getString(context, stateText)
        } else if (blocks != null && blocks.isNotEmpty()) {
            binding.chViewBubbleMessage.visibility = View.VISIBLE

            binding.chTextBubbleWebPageLink.visibility = View.GONE
            binding.chViewBubbleMessage.setBlocks(blocks)
        } else if (webPage != null) {
            binding.chViewBubbleMessage.visibility = View.GONE
            binding.chTextBubbleWebPageLink.visibility = View.VISIBLE
            // Shows the title, falling back through orElse to the URL, and to empty text when the
            // result is still null.
            binding.chTextBubbleWebPageLink.text = webPage.title.orElse(webPage.url) ?: ""

            // Re-set on every bind, so a reused view opens only the current page. A page with no
            // URL makes the tap a no-op.
            binding.chTextBubbleWebPageLink.setOnClickListener {
                webPage.url?.let { link ->
                    Executor.executeLinkAction(context, link, LinkType.URL)
                    this.onLinkClickListener?.invoke(link)
                }
            }
        } else {
            binding.chViewBubbleMessage.visibility = View.GONE
            binding.chViewBubbleMessage.text = ""

            binding.chTextBubbleWebPageLink.visibility = View.GONE
            binding.chTextBubbleWebPageLink.text = ""
        }
    }

    /**
     * The file summary row appears only when there are files and no blocks; any non-empty blocks
     * hide it.
     */
    private fun setFileRow(files: List<File>?, blocks: List<Block>?) {
        binding.chTextBubbleFileName.run {
            if (files.isNullOrEmpty() || !blocks.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = FileTextFormatUtils.formatPlainTextMessage(context, files)
            }
        }
    }

    /**
     * Appends one full-width, equally weighted button per entry. It never removes views, so it
     * relies on setItem calling removeAllViews first.
     */
    private fun setLinkButtons(linkButtons: List<Button>?) {
        binding.chLayoutBubbleLinkButtons.run {
            visibility = if (linkButtons.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        linkButtons?.forEach { linkButton ->
            val buttonView = PopupLinkButtonView(context).apply {
                text = linkButton.title
                // The colour comes from parsing the button's colorVariant string.
                popupButtonColor = LinkButtonColor.fromString(linkButton.colorVariant)
                setOnClickListener {
                    onActionButtonClickListener?.invoke(linkButton.action)
                }
            }

            binding.chLayoutBubbleLinkButtons.addView(
                buttonView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
            )
        }
    }

    /**
     * Chooses the card to preview. A web page with a non-empty previewUrl wins over files;
     * otherwise the previewable files are sorted by fileComparator and only the first one is used.
     * For example, a message with a YouTube page preview and two images shows the page with the
     * YouTube icon.
     */
    private fun setPreviewables(files: List<File>?, webPage: WebPage?) {
        val previewableFiles = files?.filter { it.isPreviewable }?.sortedWith(fileComparator) ?: emptyList()
        val cards = mutableListOf<Any>()

        if (!webPage?.previewUrl.isNullOrEmpty()) {
            cards.add(webPage!!)
        } else if (previewableFiles.isNotEmpty()) {
            cards.addAll(previewableFiles)
        }

        // If the image's layout params are not FrameLayout params, nothing below runs, and the
        // media, video and YouTube views keep their previous state.
        val lp = binding.chImageBubbleMedia.layoutParams as? FrameLayout.LayoutParams
        lp?.let { params ->
            var url: String? = null

            // The layout params' size is passed to the thumbnail request. When the layout uses
            // MATCH_PARENT or WRAP_CONTENT, these values are Android's negative constants rather
            // than pixels.
            val point = Point(params.width, params.height)
            val coreCard = cards.firstOrNull()
            val isVideo = coreCard is File && coreCard.isVideo
            // The match requires the publisher to equal "YouTube" exactly, including case.
            val isYoutube = coreCard is WebPage && coreCard.publisher == "YouTube"

            when (coreCard) {
                is File -> {
                    url = coreCard.getThumbnailURL(point)
                }
                is WebPage -> {
                    url = coreCard.previewUrl
                }
            }

            binding.chIconBubbleMediaVideo.visibility = if (isVideo) View.VISIBLE else View.GONE
            binding.chIconBubbleMediaYoutube.visibility = if (isYoutube) View.VISIBLE else View.GONE
            // When there is no card, or a file's getThumbnailURL returns null, the whole media
            // frame is hidden.
            if (url != null) {
                binding.chViewBubbleMedia.visibility = View.VISIBLE
                GlideManager.with(context).load(url).into(binding.chImageBubbleMedia)
            } else {
                binding.chViewBubbleMedia.visibility = View.GONE
            }
        }
    }

    private fun setProfile(
        profile: ProfileEntity,
        timestamp: Long?,
        files: List<File>?,
        webPage: WebPage?,
        linkButtons: List<Button>?,
        blocks: List<Block>?
    ) {
        // A web page counts as media whenever previewUrl is non-null.
        val hasMedia = files?.any { it.isPreviewable } == true || webPage?.previewUrl != null

        // Link buttons hide the avatar only when they are the whole content, meaning there are no
        // blocks and no files.
        val hasLinkButtons = !linkButtons.isNullOrEmpty() &&
                blocks.isNullOrEmpty() &&
                files.isNullOrEmpty()

        val hideThumbnail = hasMedia || hasLinkButtons

        binding.chAvatarBubble.run {
            if (hideThumbnail) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                set(profile)
            }
        }

        // A null name falls back to the unknown label from ResUtils.
        binding.chTextBubbleName.text = profile.name ?: ResUtils.getUnknown(context)
        // The relative time is formatted in the language currently held by SettingsStore.
        binding.chTextBubbleTime.text = TimeUtils.formatRelativeDatetime(context, timestamp, SettingsStore.get().language.get())
        // The AI mark shows only for a ChatMessageContentItem whose isAi is true; other item types
        // always hide it.
        binding.chImageBubbleAi.visibility = if ((profile as? ChatMessageContentItem)?.isAi == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setItem(item: BaseMessageContentItem) {
        // Clears the previous item's buttons, because setLinkButtons only adds views.
        binding.chLayoutBubbleLinkButtons.removeAllViews()

        binding.chLayoutBubbleContent.run {
            // The content area is hidden when blocks and files are null or empty and there is no
            // webPage.
            visibility = if (item.blocks.isNullOrEmpty() && item.files.isNullOrEmpty() && item.webPage == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // The item itself is passed as the profile, so every BaseMessageContentItem is used here
        // as a ProfileEntity.
        setProfile(
            profile = item,
            timestamp = item.timestamp,
            files = item.files,
            webPage = item.webPage,
            linkButtons = item.buttons,
            blocks = item.blocks,
        )
        setPreviewables(item.files, item.webPage)
        setBubbleText(item.blocks, item.webPage, item.messageMeet)
        setLinkButtons(item.buttons)
        setFileRow(item.files, item.blocks)
        setBadge(item.badgeItem)

    }

    /**
     * Replaces any earlier listener; it is looked up each time a link button is tapped.
     */
    fun setOnActionButtonClickListener(listener: (Any?) -> Unit) {
        onActionButtonClickListener = listener
    }

    /**
     * Replaces any earlier listener; it is looked up each time the web page link row is tapped.
     */
    fun setOnLinkClickListener(listener: (String) -> Unit) {
        onLinkClickListener = listener
    }
}
