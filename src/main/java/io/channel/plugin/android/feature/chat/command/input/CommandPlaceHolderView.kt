package io.channel.plugin.android.feature.chat.command.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChViewChatCommandPlaceholderBinding
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.bind
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.toast.Toast
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

internal class CommandPlaceHolderView(context: Context) :
    BaseView<ChViewChatCommandPlaceholderBinding>(context) {
    /**
     * Carries one Unit event per discarded typing attempt; the subscription in init is what
     * consumes it.
     */
    private var subject = PublishSubject.create<Unit>()

    var onDoneClick: (() -> Unit)? = null
    var onBackspacePressListener: (() -> Unit)? = null
    var onPlaceholderFocusedListener: (() -> Unit)? = null

    init {
        // Typed text is discarded right away; each attempt is reported through the subject
        binding.chEditCommandPlaceholder.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the text fires this watcher again with an empty editable, and this
                // check stops that second pass from clearing and emitting again.
                if (!s.isNullOrEmpty()) {
                    binding.chEditCommandPlaceholder.setText("")
                    subject.onNext(Unit)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.chEditCommandPlaceholder.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                onPlaceholderFocusedListener?.invoke()
            }
        }
        // Only the key-down of delete is handled, so a press is not reported a second time through
        // its key-up.
        binding.chEditCommandPlaceholder.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                onBackspacePressListener?.invoke()
                // Consuming delete skips the default deletion even when no listener is set; other
                // keys return false and keep their normal handling.
                true
            } else {
                false
            }
        }
        binding.chEditCommandPlaceholder.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDoneClick?.invoke()
                // Returning true marks done as handled; any other action falls through to the
                // editor's default behaviour.
                true
            } else false
        }
        // Throttled so that repeated typing attempts show the toast only once per window (the
        // window, lost from the code, is a short toast's time on screen)
        subject
            .throttleFirst(2000L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribe {
                Toast.show(
                    context,
                    ResUtils.getString(context, "ch.command_input.toast.typing_attempt"),
                    Toast.Image(
                        R.drawable.ch_icon_arrow_hook_left_up,
                        ColorSpec.Semantic(R.color.ch_bgtxt_absolute_white_light),
                    ),
                )
            }
            .bind(this)
    }

    /**
     * Passing true for attachToParent adds the inflated layout inside this view.
     */
    override fun initBinding(): ChViewChatCommandPlaceholderBinding {
        return ChViewChatCommandPlaceholderBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
    }

    fun requestPlaceholderFocus() {
        binding.chEditCommandPlaceholder.requestFocus()
    }

    /**
     * Maps each placeholder type to a string key and resolves it into the hint; since the when is
     * an expression, every type needs a key here.
     */
    fun setState(state: CommandPlaceholderType) {
        binding.chEditCommandPlaceholder.hint = ResUtils.getString(
            context,
            when (state) {
                CommandPlaceholderType.ExistRequired -> "ch.command_input.placeholder.add_required_parameters"
                CommandPlaceholderType.ExistParameter -> "ch.command_input.placeholder.add_optional_parameters"
                CommandPlaceholderType.ExecuteDirectly -> "ch.command_input.placeholder.execute_with_button"
            }
        )
    }
}
