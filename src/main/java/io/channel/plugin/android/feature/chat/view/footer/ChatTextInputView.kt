/*
 * A chat footer input that shows or hides its attach, send and command buttons as the text changes
 * and hands send and attach clicks to a listener. For the bound chat it also sends typing start
 * and stop events over the socket. Every text change goes through onInputTextChanged, which
 * updates the buttons, notifies the typing and state listeners, restarts a 15-second stop timer
 * and saves the draft for that chat while the view is shown. Typing events and drafts need a chat
 * id bound through initUserChat first. Detaching cancels the timer and sends a final stop.
 */
package io.channel.plugin.android.feature.chat.view.footer

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordavel.channel.plugin.android.activity.chat.listener.TypingListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatInputStateChangedListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatTextInputActionListener
import com.dordavel.channel.plugin.android.databinding.ChPluginChatTextInputBinding
import com.dordavel.channel.plugin.android.model.etc.Typing
import com.dordavel.channel.plugin.android.util.io.Keyboard
import com.dordavel.channel.plugin.android.util.lang.StringUtils
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import io.channel.libs.blurview.RenderScriptBlur
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.feature.chat.enumerate.InputMode
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.socket.SocketManager
import io.channel.plugin.android.store.TypingTextSaveStore

import java.util.concurrent.TimeUnit

class ChatTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseView<ChPluginChatTextInputBinding>(context, attrs) {

    /**
     * Bound by initUserChat; while null, no typing events are sent and no draft is saved.
     */
    private var userChatId: String? = null
    /**
     * Pending 15-second stop timer; each text change cancels it first, so at most one is active.
     */
    private var typingSubscription: Subscription? = null

    private var chatInputStateChangedListener: ChatInputStateChangedListener? = null
    private var chatInteractionActionListener: ChatTextInputActionListener? = null
    private var typingListener: TypingListener? = null

    /**
     * Kept so that onInputTextChanged can recompute the command button's visibility without the
     * caller setting it again.
     */
    private var commandButtonAvailable: Boolean = false

    fun setCommandButtonAvailable(available: Boolean) {
        commandButtonAvailable = available
        with(binding.chButtonChatInputCommand) {
            // The command button shows only while the field is empty, which matches
            // insertCommandSlash inserting at the start.
            if (binding.chEditChatInput.isEmpty() && available) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

    init {
        // The cast requires the view to be hosted in an Activity; the blur samples that activity's
        // content root and re-renders on its own as that changes.
        binding.chLayoutChatInputBackground.setupWith((this.context as Activity).findViewById<ViewGroup>(android.R.id.content))
            .setBlurAlgorithm(RenderScriptBlur(this.context))
            .setBlurRadius(15f)
            .setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(false)
        binding.chButtonChatInputAttach.setOnClickListener(this::handleAttachmentClick)
        binding.chButtonChatInputSend.setOnClickListener(this::handleSendClick)

        // The callback recolors the send button from the form submit color pair; bind(this) ties
        // the binding to this view.
        ColorSelector.bindFormSubmitButtonColorSet(context) { (contentColor, backColor) ->
            binding.chButtonChatInputSend.setBackColor(backColor)
            binding.chButtonChatInputSend.setContentColor(contentColor)
        }.bind(this)

        binding.chEditChatInput.setWatchedTextChangedListener(this::onInputTextChanged)
        binding.chButtonChatInputCommand.setOnClickListener(this::insertCommandSlash)
    }

    fun getChatInputStateChangedListener(): ChatInputStateChangedListener? {
        return chatInputStateChangedListener
    }

    fun setChatInputStateChangedListener(listener: ChatInputStateChangedListener?) {
        chatInputStateChangedListener = listener
    }

    fun getChatInteractionActionListener(): ChatTextInputActionListener? {
        return chatInteractionActionListener
    }

    fun setChatInteractionActionListener(listener: ChatTextInputActionListener?) {
        chatInteractionActionListener = listener
    }

    fun getTypingListener(): TypingListener? {
        return typingListener
    }

    fun setTypingListener(listener: TypingListener?) {
        typingListener = listener
    }

    private fun handleAttachmentClick(view: View) {
        chatInteractionActionListener?.onAttachmentButtonClick()
    }

    private fun handleSendClick(view: View) {
        // Trailing whitespace is stripped, so "hi  " is sent as "hi"; whitespace-only text sends
        // nothing, but the field is still cleared.
        val text = StringUtils.stripEnd(binding.chEditChatInput.getString(), null)

        if (!TextUtils.isEmpty(text)) {
            chatInteractionActionListener?.onSendClick(text)
        }

        binding.chEditChatInput.setText("")
    }

    private fun onInputTextChanged(text: String?) {
        // Button visibility uses the end-stripped text, so "   " counts as empty: attach shows and
        // send hides. The typing listener and socket below use the raw text, so "   " still
        // reports typing.
        val isEmpty = TextUtils.isEmpty(StringUtils.stripEnd(text, null))
        val hasTextInput = !isEmpty

        with(binding.chButtonChatInputAttach) {
            if (isEmpty) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        with(binding.chButtonChatInputSend) {
            if (hasTextInput) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        with(binding.chButtonChatInputCommand) {
            // This checks the field itself rather than the stripped isEmpty computed above.
            if (binding.chEditChatInput.isEmpty() && commandButtonAvailable) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        typingListener?.onTypingStateChange(!TextUtils.isEmpty(text))
        userChatId?.let { chatId ->
            removeTypingSubscription()
            if (!TextUtils.isEmpty(text)) {
                SocketManager.get().typing(Typing.create("start", chatId))
                // Send a stop event once 15 seconds pass without further input
                typingSubscription = Observable.timer(15L, TimeUnit.SECONDS)
                    .map { }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { SocketManager.get().typing(Typing.create("stop", chatId)) }
            } else {
                // Clearing the text sends stop at once instead of waiting for the timer.
                SocketManager.get().typing(Typing.create("stop", chatId))
            }

            // Drafts are saved only while the view is shown, so text changes while it is hidden
            // leave the stored draft untouched.
            if (isShown) {
                TypingTextSaveStore.get().savedInputModes.upsert(Pair(chatId, InputMode.Text))
                TypingTextSaveStore.get().savedTexts.upsert(Pair(chatId, text))
            }
        }

        chatInputStateChangedListener?.onChatInputStateChanged(text)
    }

    fun setText(text: String) {
        binding.chEditChatInput.setText(text)
        // Puts the cursor after the inserted text.
        binding.chEditChatInput.setSelection(text.length)
    }

    fun setHintText(text: String) {
        binding.chEditChatInput.hint = text
    }

    fun requestTextInputFocus() {
        binding.chEditChatInput.requestFocus()
        // Opening the keyboard is posted so it runs after the focus request has been handled.
        binding.chEditChatInput.post { focusInputField() }
    }

    fun initUserChat(chatId: String?) {
        // Once a non-null id is bound, later calls are ignored, so the view stays tied to its
        // first chat.
        if (userChatId == null) {
            userChatId = chatId

            // A saved draft is restored only into an empty field, so text already typed is not
            // replaced.
            if (binding.chEditChatInput.isEmpty()) {
                val savedCache = TypingTextSaveStore.get().savedTexts.get(chatId)
                if (savedCache?.second != null) {
                    binding.chEditChatInput.setText(savedCache.second)
                }
            }
        }
    }

    private fun insertCommandSlash(view: View) {
        // Inserts at position 0 whatever the cursor position is.
        binding.chEditChatInput.text?.replace(0, 0, "/")
    }

    fun closeKeyboard() {
        Keyboard.close(context, binding.chEditChatInput)
    }

    private fun removeTypingSubscription() {
        // The reference is cleared only when the subscription was still active.
        if (typingSubscription != null && !typingSubscription!!.isUnsubscribed) {
            typingSubscription?.unsubscribe()
            typingSubscription = null
        }
    }

    private fun focusInputField() {
        Keyboard.open(context, binding.chEditChatInput)
    }

    override fun initBinding(): ChPluginChatTextInputBinding {
        // Passing true attaches the inflated layout to this view as its parent.
        return ChPluginChatTextInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onDetachedFromWindow() {
        // The stop is sent directly here so the chat is not left showing typing after the view
        // goes away with a timer still pending.
        super.onDetachedFromWindow()
        removeTypingSubscription()
        userChatId?.let { chatId ->
            SocketManager.get().typing(Typing.create("stop", chatId))
        }
    }
}
