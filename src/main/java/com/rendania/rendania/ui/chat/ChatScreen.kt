package com.rendania.rendania.ui.chat

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.chat.ChatViewModelCallbacks
import app.chat.EstimateInfoContent
import app.chat.ExportLaunchLambda
import coil.load
import com.google.gson.Gson
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.Chat
import com.rendania.rendania.model.Content
import com.rendania.rendania.model.EstimateInfo
import com.rendania.rendania.model.PartnerInfo
import com.rendania.rendania.utils.ContentListTypeToken
import com.rendania.rendania.utils.FileExportHelper
import java.io.File

/**
 * A conversation (ChatViewModel's state): the messages newest at the bottom, with a date line where
 * the day changes and "1" on the user's messages the partner has not read; a message is shown by its
 * custom type (ChatMessageContent's rule: the partner's or the estimate's card, a text, an image "00" or a
 * file "01"); the input sends a text (ChatViewModelCallbacks kind 0); the menu takes
 * a photo, picks photos from the album or files (ExportLaunchLambda's permission asks and pickers)
 * and uploads them (ChatViewModelCallbacks kind 1). Back (onBack) and close end with the channel's url.
 */
@Composable
fun ChatScreen(channelProfile: Channel, onClose: () -> Unit, onBack: () -> Unit = onClose) {
    val context = LocalContext.current
    val model = (context as ChatActivity).viewModel
    val state = model.uiState.value
    val scope = rememberCoroutineScope()
    val upload = ChatViewModelCallbacks(model, 1)
    var text by remember { mutableStateOf("") }
    var menuOpen by remember { mutableStateOf(false) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { }
    val album = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val json = result.data?.getStringExtra("contents")
        if (result.resultCode == Activity.RESULT_OK && json != null) {
            val contents: List<Content> = Gson().fromJson(json, ContentListTypeToken().type)
            upload(contents.map { Uri.fromFile(File(it.path)) })
        }
    }
    val files = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { upload(it) }
    BackHandler(onBack = onBack)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(channelProfile.channelName.ifBlank { "\ucc44\ud305" }) },
                navigationIcon = { TextButton(onClick = onClose) { Text("\ub2eb\uae30") } },
            )
        },
        bottomBar = {
            Column {
                if (state.isUploading) LinearProgressIndicator(Modifier.fillMaxWidth())
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box {
                        TextButton(onClick = { menuOpen = true }) { Text("+") }
                        @Suppress("UNCHECKED_CAST")
                        DropdownMenu(menuOpen, { menuOpen = false }) {
                            listOf("\uce74\uba54\ub77c" to camera, "\uc568\ubc94" to album, "\ud30c\uc77c" to files).forEachIndexed { branch, (label, launcher) ->
                                DropdownMenuItem(onClick = {
                                    menuOpen = false
                                    ExportLaunchLambda(scope, context, launcher as ActivityResultLauncher<Any>, branch)()
                                }) { Text(label) }
                            }
                        }
                    }
                    TextField(text, { text = it }, Modifier.weight(1f), placeholder = { Text("\uba54\uc138\uc9c0\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.") })
                    TextButton(onClick = {
                        if (text.isNotBlank()) ChatViewModelCallbacks(model, 0)(text)
                        text = ""
                    }) { Text("\uc804\uc1a1") }
                }
            }
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding), reverseLayout = true) {
            items(state.chats.size) { index -> ChatBubble(state.chats[index]) }
        }
    }
}

@Composable
private fun ChatBubble(chat: Chat) {
    val uriHandler = LocalUriHandler.current
    Column(Modifier.fillMaxWidth().padding(8.dp, 4.dp), horizontalAlignment = if (chat.isMe) Alignment.End else Alignment.Start) {
        if (chat.isShowDate) {
            Text(FileExportHelper.formatDate(chat.createdAt, "yyyy\ub144 MM\uc6d4 dd\uc77c"), Modifier.align(Alignment.CenterHorizontally), fontSize = 12.sp)
        }
        if (!chat.isMe && chat.isFirst) Text(chat.nickName, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.Bottom) {
            if (chat.isMe && !chat.isRead) Text("1", Modifier.padding(end = 4.dp), fontSize = 10.sp)
            // As ChatMessageContent renders a chat: by its custom type.
            when (chat) {
                is Chat.UserChat -> when (chat.customType) {
                    "partner_info" -> PartnerCard(Gson().fromJson(chat.message, PartnerInfo::class.java))
                    "estimate_info" -> {
                        val estimate = Gson().fromJson(chat.message, EstimateInfo::class.java)
                        val preferredTime = "${estimate.counselTimeFrom}\uc2dc ~ ${estimate.counselTimeTo}\uc2dc"
                        @Suppress("UNCHECKED_CAST")
                        (EstimateInfoContent(estimate, "", preferredTime, 1) as Any as @Composable () -> Unit)()
                    }
                    else -> Card(shape = RoundedCornerShape(8.dp)) { Text(chat.message, Modifier.padding(10.dp)) }
                }
                is Chat.FileChat -> when (chat.customType) {
                    "00" -> AndroidView({ ImageView(it).apply { adjustViewBounds = true } }, Modifier.width(200.dp)) { it.load(chat.fileUrl) }
                    "01" -> Card(shape = RoundedCornerShape(8.dp)) {
                        Text(chat.fileName, Modifier.clickable { uriHandler.openUri(chat.fileUrl) }.padding(10.dp))
                    }
                    else -> {}
                }
            }
            if (chat.isLast) Text(FileExportHelper.formatDate(chat.createdAt, "a h:mm"), Modifier.padding(start = 4.dp), fontSize = 10.sp)
        }
    }
}

@Composable
private fun PartnerCard(partner: PartnerInfo) {
    Card(shape = RoundedCornerShape(8.dp)) {
        Column(Modifier.fillMaxWidth().padding(16.dp, 12.dp)) {
            Text(partner.partnerName, fontSize = 16.sp)
            Text("\u2605 ${partner.avgScore}  \ud6c4\uae30 ${partner.postscriptCount}", fontSize = 14.sp)
            Text("\ucd1d \uacf5\uc0ac ${partner.contractCount}\uac74  \ucd5c\uadfc \uc0c1\ub2f4 ${partner.monthAcceptCount}\uac74", fontSize = 14.sp)
        }
    }
}
