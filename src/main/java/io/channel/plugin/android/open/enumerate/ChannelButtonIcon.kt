/*
 * Maps each button icon choice to a drawable resource ID through a function of one Boolean. Only
 * Channel reads that Boolean, and every other entry returns one fixed gradient drawable whatever
 * is passed.
 */
package io.channel.plugin.android.open.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * drawableResId is a function rather than a stored Int, so callers must supply the background flag
 * each time they resolve a resource. For example, Channel.drawableResId(true) gives
 * ch_icon_channel.
 */
enum class ChannelButtonIcon(val drawableResId: (background: Boolean) -> Int) {
    Channel(drawableResId = { background ->
        if (background) {
            R.drawable.ch_icon_channel
        } else {
            R.drawable.ch_icon_channel_filled
        }
    }),

    /**
     * This entry and all entries after it ignore their implicit parameter, so true and false give
     * the same resource.
     */
    ChatBubbleFilled({
        R.drawable.ch_icon_chat_bubble_filled_gradient
    }),
    ChatProgressFilled({
        R.drawable.ch_icon_chat_progress_filled_gradient
    }),
    ChatQuestionFilled({
        R.drawable.ch_icon_chat_question_filled_gradient
    }),
    ChatLightningFilled({
        R.drawable.ch_icon_chat_lightning_filled_gradient
    }),
    ChatBubbleAltFilled({
        R.drawable.ch_icon_chat_bubble_alt_filled_gradient
    }),
    SmsFilled({
        R.drawable.ch_icon_sms_filled_gradient
    }),
    CommentFilled({
        R.drawable.ch_icon_comment_filled_gradient
    }),
    SendForwardFilled({
        R.drawable.ch_icon_send_forward_filled_gradient
    }),
    HelpFilled({
        R.drawable.ch_icon_help_filled_gradient
    }),

    ChatProgress({
        R.drawable.ch_icon_chat_progress_gradient
    }),
    ChatQuestion({
        R.drawable.ch_icon_chat_question_gradient
    }),
    ChatBubbleAlt({
        R.drawable.ch_icon_chat_bubble_alt_gradient
    }),
    Sms({
        R.drawable.ch_icon_sms_gradient
    }),
    Comment({
        R.drawable.ch_icon_comment_gradient
    }),
    SendForward({
        R.drawable.ch_icon_send_forward_gradient
    }),
    Communication({
        R.drawable.ch_icon_communication_gradient
    }),
    Headset({
        R.drawable.ch_icon_headset_gradient
    }),
}
