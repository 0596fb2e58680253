package app.ui

import android.widget.ImageView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.chat.ChatItemComposable
import app.chat.ChatListContent
import app.chat.ChatScreenComposable
import app.chat.EstimateInfoContent
import app.chat.PartnerDetailContent
import app.chat.TextComposable
import coil.load
import com.rendania.rendania.model.Chat
import com.rendania.rendania.model.EstimateInfo
import com.rendania.rendania.model.PartnerInfo
import com.rendania.rendania.model.Resolution
import com.rendania.rendania.utils.FileExportHelper
import runtime.ComposeRuntime

/**
 * The conversation's list and rows as its compiled parts call them (composer explicit). Each restartable
 * one recomposes through its restart lambda (ChatScreenComposable, ChatItemComposable, TextComposable).
 * The list is newest first from the bottom; a row is aligned by who sent it, with the partner's name on
 * their first message, "1" on the user's unread ones and the time on the last of a minute; its body is
 * ChatMessageContent's (a card, text, image or file by the custom type).
 */
@OptIn(ExperimentalFoundationApi::class)
object ChatComposables {
    private fun restartable(composer: Composer, key: Int, restart: (Composer, Int) -> Unit, content: @Composable () -> Unit) {
        val group = composer.startRestartGroup(key)
        ComposeRuntime.compose(group, content)
        group.endRestartGroup()?.updateScope(restart)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Function1<*, *>.call(value: T) = (this as (T) -> Any?)(value)

    /** The messages (chats) in a reversed lazy column; the callbacks go on to each row's body. */
    @JvmStatic
    fun chatList(
        modifier: Modifier, listState: LazyListState, chats: List<Chat>, onSelect: Function1<*, *>, headerSlot: Function1<*, *>,
        onAction: Function1<*, *>, onRefresh: () -> Unit, onOpen: Function1<*, *>, bodySlot: Function2<*, *, *>,
        onMore: Function1<*, *>, composer: Composer, changed: Int
    ) = restartable(
        composer, 1561446530,
        ChatScreenComposable(modifier, listState, chats, onSelect, headerSlot, onAction, onRefresh, onOpen, bodySlot, onMore, changed)
    ) {
        LazyColumn(
            modifier, listState, reverseLayout = true,
            content = ChatListContent(chats, onRefresh, changed, headerSlot, bodySlot, onSelect, onAction, onOpen, onMore)
        )
    }

    /** One message's row; a tap runs onClick, and the newest row (isLatest) keeps a gap below it. */
    @JvmStatic
    fun chatRow(chat: Chat, isLatest: Boolean, onClick: () -> Unit, content: Function3<*, *, *, *>, composer: Composer, changed: Int) =
        restartable(composer, -1262425040, ChatItemComposable(chat, isLatest, onClick, content, changed)) {
            Column(
                Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = if (isLatest) 12.dp else 4.dp),
                horizontalAlignment = if (chat.isMe) Alignment.End else Alignment.Start
            ) {
                if (!chat.isMe && chat.isFirst) Text(chat.nickName, fontSize = 12.sp)
                Row(verticalAlignment = Alignment.Bottom) {
                    if (chat.isMe && !chat.isRead) Text("1", Modifier.padding(end = 4.dp), fontSize = 10.sp)
                    // the body is a composable lambda (ChatListItem), which Kotlin's cast to a 3-arity function refuses
                    (content as ComposableLambda).invoke(chat, currentComposer, 0)
                    if (chat.isLast) Text(FileExportHelper.formatDate(chat.createdAt, "a h:mm"), Modifier.padding(start = 4.dp), fontSize = 10.sp)
                }
            }
        }

    /** The day's line above its first message. */
    @JvmStatic
    fun dateHeader(text: String, composer: Composer, changed: Int) = restartable(composer, 1384283462, TextComposable(text, changed, 0)) {
        Text(text, Modifier.fillMaxWidth().padding(vertical = 8.dp), textAlign = TextAlign.Center, fontSize = 12.sp)
    }

    /** A text message: a tap hands the text to onTextAction, a long press to onLabel. */
    @JvmStatic
    fun textMessage(isMe: Boolean, message: String, onLabel: Function1<*, *>, onTextAction: Function1<*, *>, composer: Composer, changed: Int) =
        restartable(composer, -1457043574, ChatItemComposable(isMe, message, onLabel, onTextAction, changed, 2)) {
            Card(shape = RoundedCornerShape(8.dp)) {
                Text(message, Modifier.combinedClickable(onLongClick = { onLabel.call(message) }) { onTextAction.call(message) }.padding(10.dp))
            }
        }

    /** A file message (custom type "01"): its name; a tap hands its url to onFileClick. */
    @JvmStatic
    fun fileMessage(isMe: Boolean, fileName: String, fileUrl: String, onFileClick: Function1<*, *>, composer: Composer, changed: Int) =
        restartable(composer, 1020734385, ChatItemComposable(isMe, fileName, fileUrl, onFileClick, changed, 1)) {
            Card(shape = RoundedCornerShape(8.dp)) {
                Text(fileName, Modifier.clickable { onFileClick.call(fileUrl) }.padding(10.dp))
            }
        }

    /** An image message (custom type "00"), 200 dp wide at its width-to-height ratio; a tap hands its url to onImageClick. */
    @JvmStatic
    fun imageMessage(fileUrl: String, resolution: Resolution, onImageClick: Function1<*, *>, composer: Composer, changed: Int) =
        ComposeRuntime.compose(composer) {
            val ratio = if (resolution.width > 0 && resolution.height > 0) resolution.width.toFloat() / resolution.height else 1f
            AndroidView(
                { ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
                Modifier.width(200.dp).aspectRatio(ratio).clickable { onImageClick.call(fileUrl) }
            ) { it.load(fileUrl) }
        }

    /** The partner's card (PartnerDetailContent's outer level); a tap hands the partner to onPartnerClick. */
    @JvmStatic
    fun partnerInfoMessage(info: PartnerInfo, onPartnerClick: Function1<*, *>, composer: Composer, changed: Int) =
        ComposeRuntime.compose(composer) {
            Column(Modifier.clickable { onPartnerClick.call(info) }) {
                @Suppress("UNCHECKED_CAST")
                (PartnerDetailContent(info, 2) as Any as @Composable () -> Unit)()
            }
        }

    /** The estimate's request card (EstimateInfoContent kind 1); a tap hands the estimate and its preferred time to onEstimateClick. */
    @JvmStatic
    fun estimateInfoMessage(info: EstimateInfo, onEstimateClick: Function2<*, *, *>, composer: Composer, changed: Int) =
        ComposeRuntime.compose(composer) {
            val preferredTime = "${info.counselTimeFrom}\uc2dc ~ ${info.counselTimeTo}\uc2dc"
            Column(Modifier.clickable {
                @Suppress("UNCHECKED_CAST")
                (onEstimateClick as (EstimateInfo, String) -> Any?)(info, preferredTime)
            }) {
                @Suppress("UNCHECKED_CAST")
                (EstimateInfoContent(info, "", preferredTime, 1) as Any as @Composable () -> Unit)()
            }
        }
}
