package com.dordavel.channel.plugin.android.activity.chat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatTextInputActionListener
import com.dordavel.channel.plugin.android.databinding.ChActivityChatBinding
import com.dordavel.channel.plugin.android.databinding.ChItemChatMessageBinding
import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.feature.chat.view.ChatTitleView

/**
 * A chat with the channel: its messages, newest last, over the text input.
 */
internal class ChatActivity : AppCompatActivity(), ChatTextInputActionListener {
    private lateinit var binding: ChActivityChatBinding
    private val adapter = MessagesAdapter()
    private val presenter by lazy { ChatPresenter(this, intent.getStringExtra(EXTRA_CHAT_ID)!!) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.chRecyclerChatMessages.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.chRecyclerChatMessages.adapter = adapter
        binding.chViewChatTextInput.initUserChat(intent.getStringExtra(EXTRA_CHAT_ID))
        binding.chViewChatTextInput.setChatInteractionActionListener(this)
        presenter.init()
    }

    fun showMessages(messages: List<Message>) {
        adapter.submitList(messages) { binding.chRecyclerChatMessages.scrollToPosition(messages.lastIndex) }
    }

    fun setTitle(profiles: List<*>, name: String?, time: ChatTitleView.OperationTime) {
        binding.chViewChatTitle.setTitle(profiles, name, time)
    }

    override fun onSendClick(text: String?) {
        text?.let(presenter::sendMessage)
    }

    override fun onAttachmentButtonClick() = Unit

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    /** A message's row: the user's own on the right, the channel's on the left. */
    private class MessagesAdapter : ListAdapter<Message, MessagesAdapter.Holder>(object : DiffUtil.ItemCallback<Message>() {
        override fun areItemsTheSame(oldItem: Message, newItem: Message) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Message, newItem: Message) = oldItem == newItem
    }) {
        class Holder(val binding: ChItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ChItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = getItem(position)
            holder.binding.chTextChatMessage.text = message.plainText.orEmpty()
            holder.binding.root.gravity = if (message.personType == "user") Gravity.END else Gravity.START
        }
    }

    companion object {
        const val EXTRA_CHAT_ID = "chatId"
    }
}
