package com.rendania.rendania.ui.chat

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.core.app.ActivityOptionsCompat
import app.chat.ChatScreenComposable
import app.chat.ChatViewModelCallbacks
import app.chat.ExportLaunchLambda
import app.chat.MultiActionLambda
import com.google.gson.Gson
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.Content
import com.rendania.rendania.utils.ContentListTypeToken

/**
 * A conversation (ChatViewModel's state): the messages newest at the bottom, with a date line where
 * the day changes and "1" on the user's messages the partner has not read, drawn by the decompiled list
 * (a message by its custom type, ChatMessageContent: the partner's or the estimate's card, a text, an
 * image "00" or a file "01"); the input sends a text (ChatViewModelCallbacks kind 0); the menu takes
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
    val uriHandler = LocalUriHandler.current
    val listState = rememberLazyListState()
    val input = remember { mutableStateOf("") }
    var text by input
    var menuOpen by remember { mutableStateOf(false) }
    // The camera writes to the uri ActivityLaunchLambda kind 1 makes; the launcher it is handed keeps it for the result.
    var photo by rememberSaveable { mutableStateOf<Uri?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { if (it) upload(listOfNotNull(photo)) }
    val shoot = object : ActivityResultLauncher<Uri>() {
        override val contract get() = camera.contract
        override fun launch(input: Uri, options: ActivityOptionsCompat?) = camera.launch(input.also { photo = it }, options)
        override fun unregister() = camera.unregister()
    }
    val album = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val json = result.data?.getStringExtra("contents")
        if (result.resultCode == Activity.RESULT_OK && json != null) {
            val contents: List<Content> = Gson().fromJson(json, ContentListTypeToken().type)
            // The album's picks are the media store's content URIs, handed on as they are.
            upload(contents.map { Uri.parse(it.path) })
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
                            listOf("\uce74\uba54\ub77c" to shoot, "\uc568\ubc94" to album, "\ud30c\uc77c" to files).forEachIndexed { branch, (label, launcher) ->
                                DropdownMenuItem(onClick = {
                                    menuOpen = false
                                    ExportLaunchLambda(scope, context, launcher as ActivityResultLauncher<Any>, branch)()
                                }) { Text(label) }
                            }
                        }
                    }
                    TextField(text, { text = it }, Modifier.weight(1f), placeholder = { Text("\uba54\uc138\uc9c0\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.") })
                    // MultiActionLambda kind 1: a blank text stays in the field, a sent one is cleared.
                    TextButton(onClick = { MultiActionLambda(1, ChatViewModelCallbacks(model, 0), input)() }) { Text("\uc804\uc1a1") }
                }
            }
        },
    ) { padding ->
        // The decompiled conversation list (ChatScreenComposable: ChatComposables.chatList, ChatListItem's rows,
        // ChatMessageContent's bodies): a row's tap closes the menu, a file's opens its url; the cards',
        // texts' and images' slots do nothing here.
        val none: (Any?) -> Unit = {}
        @Suppress("UNCHECKED_CAST")
        (ChatScreenComposable(
            Modifier.padding(padding), listState, state.chats, none, none, none, { menuOpen = false }, none,
            { _: Any?, _: Any? -> }, { url: Any? -> uriHandler.openUri(url as String) }, 0
        ) as Any as @Composable () -> Unit)()
    }
}
