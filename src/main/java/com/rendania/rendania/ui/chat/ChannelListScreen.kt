package com.rendania.rendania.ui.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.findFragment
import app.chat.ActivityLaunchLambda
import app.chat.ChannelItemContent
import app.chat.ChannelPageRequestHandler
import app.chat.ChannelResultHandler
import app.chat.LastItemCheck
import com.rendania.rendania.model.Channel

/**
 * The chat tab's channel list: the channels the chat backend gave (ChannelListViewModel), the next page
 * asked for when the last one shows (LastItemCheck, ChannelPageRequestHandler with the state's next key), a tap opens
 * the conversation (ActivityLaunchLambda kind 0) and its result marks the channel read
 * (ChannelResultHandler). The top bar's button switches the theme.
 */
@Composable
fun ChannelListScreen(isDark: Boolean, switchTheme: () -> Unit) {
    val fragment = LocalView.current.findFragment<ChannelListFragment>()
    Scaffold(
        topBar = { TopBarChannelList(isDark, switchTheme) },
    ) { padding ->
        ChannelListContent(fragment, Modifier.padding(padding).padding(top = 14.dp))
    }
}

/** The channel list's top bar: its title, and (when given) the theme switch. */
@Composable
fun TopBarChannelList(isDark: Boolean = false, switchTheme: (() -> Unit)? = null) {
    TopAppBar(
        title = { Text("\ucc44\ud305") },
        actions = { if (switchTheme != null) TextButton(onClick = switchTheme) { Text(if (isDark) "\ub77c\uc774\ud2b8" else "\ub2e4\ud06c") } },
    )
}

/** The fragment's channels (see ChannelListScreen) in a lazy column with the modifier. */
@Composable
fun ChannelListContent(fragment: ChannelListFragment, modifier: Modifier) {
    val model = fragment.viewModel
    val context = LocalContext.current
    val state = model.uiState.value
    val listState = rememberLazyListState()
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), ChannelResultHandler(model))
    @Suppress("UNCHECKED_CAST")
    val openChat = ActivityLaunchLambda(launcher as ActivityResultLauncher<Any>, context, 0)
    val count = rememberUpdatedState(state.channels.size)
    val atEnd by remember { derivedStateOf { LastItemCheck(listState, count, 0)() as Boolean } }
    LaunchedEffect(atEnd, state.nextKey) {
        if (atEnd && state.channels.isNotEmpty()) ChannelPageRequestHandler(model)(state.nextKey)
    }
    LazyColumn(modifier, listState) {
        // Each row and the line below it: the decompiled item content (ChannelItemContent).
        @Suppress("UNCHECKED_CAST")
        items(state.channels.size, itemContent = ChannelItemContent(state.channels, { openChat((it as Channel).channelUrl) }, 0) as Any as @Composable LazyItemScope.(Int) -> Unit)
    }
}
