package com.rendania.rendania.ui.chat

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ChatUiState
import app.chat.loadChannel
import app.chat.ChatAddedHandler
import app.chat.ChatViewModelCallbacks
import app.chat.MarkAllReadHandler
import app.chat.MessagesReceivedHandler
import chat.init.SendbirdChat
import app.channel.GroupChannel
import app.channel.callbacks.BaseCollection
import com.sendbird.android.params.MessageCollectionCreateParams
import com.sendbird.android.params.MessageListParams
import com.rendania.rendania.model.Channel
import com.rendania.rendania.utils.ActionCallbackPair
import com.rendania.rendania.utils.ActionHandler
import com.rendania.rendania.utils.ActionType
import com.rendania.rendania.utils.CallbackType
import com.rendania.rendania.utils.ReadStatusHelper
import com.rendania.rendania.utils.ChatMapper
import com.rendania.rendania.utils.FileExportHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import chat.ChatFlowFactory
import chat.ChatHelper
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import javax.inject.Inject

/**
 * 채팅 화면 ViewModel
 * - Sendbird 채널 연결 및 메시지 관리
 * - 채팅 페이징 처리
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    val userRepository: ChatHelper,
    val channelRepository: ChatFlowFactory,
    val messageRepository: ChatHelper,
    val sharedPreferenceStorage: AppPreferences,
    val sendbirdClient: ChatFlowFactory
) : ViewModel() {

    /** 채널 메시지 컬렉션 (페이징용) */
    var messageCollection: BaseCollection? = null

    /** 채널 연결 상태 */
    var connection: GroupChannel? = null

    /** UI 상태 */
    val _uiState = mutableStateOf(ChatUiState(0, Channel(), emptyList(), 0.0f, false))
    /**
     * Exposed as read-only State; the view model and its handlers in app.chat write _uiState.
     */
    val uiState: State<ChatUiState> = _uiState

    init {
        // 파라미터에서 채널 정보 가져오기 및 초기화
        val channelUrl = FileExportHelper.getChannelUrl(savedStateHandle)
        viewModelScope.launch {
            // loadMessages is only called once connection has been assigned (ChannelReadyCallback),
            // since without a channel no collection is created.
            loadChannel(channelUrl)
        }
    }

    /**
     * 채팅 히스토리 로드 (페이징)
     * 스크롤로 이전 메시지를 로드
     */
    fun loadMessages() {
        // Marked read before any history is fetched, so opening the screen clears the unread
        // count.
        markAsRead()

        val channel = connection
        channel?.let {
            val messageListParams = MessageListParams().apply {
                // Newest first, with up to 20 earlier messages per page.
                reverse = true
                previousResultSize = 20
            }

            val collectionHandler = ActionCallbackPair(CallbackType.DEFAULT, MessagesReceivedHandler(this))
            // The current time anchors the collection, so paging moves back from the moment the
            // screen loaded.
            val startingPoint = System.currentTimeMillis()

            // Loaded again: the earlier collection stops delivering, and the new one's page takes the place of its messages.
            messageCollection?.let { old ->
                old.dispose()
                _uiState.value = _uiState.value.copy(chats = emptyList())
            }
            // 메시지 콜렉션 생성
            val collection = SendbirdChat.createMessageCollection(
                MessageCollectionCreateParams(it, messageListParams, startingPoint, collectionHandler)
            )
            messageCollection = collection

            ChatMapper.init2(
                collection,
                ChatViewModelCallbacks(this, 5),
                { }
            )
        }

        // Runs even when connection is null, so handlers are registered whether or not a channel
        // exists.
        ReadStatusHelper.addChannelHandler(
            CLASS_NAME,
            ChatAddedHandler(this),
            MarkAllReadHandler(this)
        )
    }

    /** 마지막 메시지 읽음 표시 */
    fun markAsRead() {
        val channel = connection
        channel?.let {
            it.markAsRead(ActionHandler(ActionType.MARK_AS_READ))
        }
    }

    companion object {
        private const val CLASS_NAME: String = "ChatViewModel"
    }
}
