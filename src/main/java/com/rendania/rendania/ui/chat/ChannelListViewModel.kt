package com.rendania.rendania.ui.chat

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ChannelListUiState
import app.chat.loadChannelList
import app.chat.refreshChannelList
import com.rendania.rendania.utils.ReadStatusHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import chat.ChatFlowFactory
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 채널 목록 관리 ViewModel
 */
@HiltViewModel
class ChannelListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val channelRepository: ChatFlowFactory
) : ViewModel() {

    /**
     * nextKey starts as an empty string, so the first load always runs.
     */
    private val _uiState = mutableStateOf(ChannelListUiState("", "", emptyList()))

    val uiState = _uiState

    init {
        // 전달받은 Sendbird ID에서 "USER-" 접두어를 제거해 저장
        savedStateHandle.get<String>("sendbird_id")
            ?.takeIf { !it.isBlank() }
            ?.let { sendbirdId ->
                uiState.value = uiState.value.copy(phoneNo = sendbirdId.replace("USER-", "").trim())
            }

        val nextKey = uiState.value.nextKey
        // "isLast" marks that no further pages exist, so no request is made.
        if (nextKey != "isLast") {
            viewModelScope.launch {
                getChannels(nextKey)
            }
        }

        // Later channel updates replace the whole channel list rather than appending to it.
        ReadStatusHelper.addChannelReceiver("chat_channel_identifier") { _, _ ->
            viewModelScope.launch { refreshChannelList(this@ChannelListViewModel, "") }
        }
    }

    /** Loads the page of channels after nextKey and adds it to the list (the paging of the list's end). */
    suspend fun getChannels(nextKey: String) = loadChannelList(this, nextKey)
}
