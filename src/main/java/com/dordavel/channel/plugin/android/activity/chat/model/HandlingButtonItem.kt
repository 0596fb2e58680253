/*
 * A chat list entry that holds workflow buttons and a clicked flag under the fixed key
 * Long.MAX_VALUE - 3. Both setters return the item itself, so calls can be chained.
 */
package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import io.channel.plugin.android.model.api.WorkflowButton

class HandlingButtonItem : MessageItem {

    override val secondaryKey: String = MessageType.HANDLING_BUTTON.name
    override val primaryKey: Long = Long.MAX_VALUE - 3
    override val type: MessageType = MessageType.HANDLING_BUTTON

    private var isClicked: Boolean = false

    fun isClicked() = isClicked

    var buttons: List<WorkflowButton> = emptyList()
        private set

    fun setButtons(buttons: List<WorkflowButton>?): MessageItem {
        // A null list is stored as an empty list, so buttons is never null.
        this.buttons = buttons ?: emptyList()
        return this
    }

    fun setClicked(isClicked: Boolean): MessageItem {
        this.isClicked = isClicked
        return this
    }
}
